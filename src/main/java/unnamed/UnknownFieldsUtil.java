/*
 * Keeps protocol-buffer fields that a message does not recognise. getMutableUnknownFields swaps
 * the shared EMPTY list for a new list on the message before it is written to. parseUnknownField
 * reads one field, chosen by the wire type of the reader's last tag, and stores it under a tag
 * rebuilt from field number and wire type. A group calls parseUnknownField again for each of its
 * fields until its end-group tag.
 */
package unnamed;

import java.io.IOException;

public final class UnknownFieldsUtil {
    public static UnknownFieldList getMutableUnknownFields(Object message) {
        ProtoMessage protoMessage = (ProtoMessage) message;
        UnknownFieldList unknownFields = protoMessage.unknownFields;
        // EMPTY is shared, so a new list is stored on the message before anything is added.
        if (unknownFields == UnknownFieldList.EMPTY) {
            UnknownFieldList created = new UnknownFieldList();
            protoMessage.unknownFields = created;
            return created;
        }
        return unknownFields;
    }

    public static boolean parseUnknownField(Object fields, FieldReader reader) throws IOException {
        int tag = reader.lastTag;
        CodedInput input = reader.input;
        // For example, tag 26 gives field number 3 and wire type 2.
        int fieldNumber = tag >>> 3;
        // wire type: 0 varint, 1 fixed64, 2 length-delimited, 3 group start, 4 group end, 5 fixed32
        int wireType = tag & 7;
        if (wireType != 0) {
            if (wireType != 1) {
                if (wireType != 2) {
                    if (wireType != 3) {
                        if (wireType != 4) {
                            if (wireType == 5) {
                                reader.requireWireType(5);
                                int fixed32 = input.readFixed32();
                                UnknownFieldList target = (UnknownFieldList) fields;
                                target.storeField((fieldNumber << 3) | 5, Integer.valueOf(fixed32));
                                return true;
                            }
                            // Only wire types 6 and 7 reach here, and both are invalid.
                            throw InvalidMessageException.invalidWireType();
                        }
                        // An end-group tag returns false so that the enclosing group loop stops on
                        // it.
                        return false;
                    }
                    UnknownFieldList group = new UnknownFieldList();
                    int endGroupTag = (fieldNumber << 3) | 4;
                    // Reads fields into the group until readFieldNumber returns Integer.MAX_VALUE
                    // or a nested call returns false on an end-group tag.
                    while (reader.readFieldNumber() != Integer.MAX_VALUE && parseUnknownField(group, reader)) {
                    }
                    // The last tag read must be this group's own end tag, e.g. field 3 needs tag
                    // 28; the finished group is then made immutable.
                    if (endGroupTag == reader.lastTag) {
                        group.mutable = false;
                        ((UnknownFieldList) fields).storeField((fieldNumber << 3) | 3, group);
                        return true;
                    }
                    throw new InvalidMessageException("Protocol message end-group tag did not match expected tag.");
                }
                ByteChunk bytes = reader.readBytes();
                UnknownFieldList target = (UnknownFieldList) fields;
                target.storeField((fieldNumber << 3) | 2, bytes);
                return true;
            }
            reader.requireWireType(1);
            long fixed64 = input.readFixed64();
            UnknownFieldList target = (UnknownFieldList) fields;
            target.storeField((fieldNumber << 3) | 1, Long.valueOf(fixed64));
            return true;
        }
        reader.requireWireType(0);
        long varint = input.readRawVarint64();
        UnknownFieldList target = (UnknownFieldList) fields;
        target.storeField(fieldNumber << 3, Long.valueOf(varint));
        return true;
    }
}
