/*
 * Tests parsing of unknown protobuf fields into an UnknownFieldList, and the mutable list a
 * message is given on first demand. Bytes are written with protobuf's CodedOutputStream and read
 * back through a FieldReader over CodedInput. parseAll always reads the next field number before
 * handing the reader to parseUnknownField. The list keeps parallel tag and value arrays plus a
 * count.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import org.junit.Test;

public class UnknownFieldsUtilTest {
    private static FieldReader reader(byte[] bytes) {
        return new FieldReader(new CodedInput(CodedInputStream.newInstance(bytes)));
    }

    private static UnknownFieldList parseAll(byte[] bytes) throws IOException {
        FieldReader reader = reader(bytes);
        UnknownFieldList list = new UnknownFieldList();
        // The loop ends when readFieldNumber returns Integer.MAX_VALUE or when parseUnknownField
        // returns false, as it does at an end-group tag.
        while (reader.readFieldNumber() != Integer.MAX_VALUE && UnknownFieldsUtil.parseUnknownField(list, reader)) {
        }
        return list;
    }

    @Test
    public void storesEachWireTypeUnderItsTag() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        out.writeUInt64(1, 150);
        out.writeFixed64(2, 0x0102030405060708L);
        out.writeByteArray(3, new byte[] {9, 8});
        // Wire type 3 opens group 4 and the wire type 4 tag below closes it, with field 1 inside.
        out.writeTag(4, 3);
        out.writeUInt64(1, 5);
        out.writeTag(4, 4);
        out.writeFixed32(5, 77);
        out.flush();

        UnknownFieldList list = parseAll(bytes.toByteArray());
        assertEquals(5, list.count);
        // Each tag is the field number times 8 plus the wire type: 1*8+0=8, 2*8+1=17, 3*8+2=26,
        // 4*8+3=35 and 5*8+5=45.
        assertArrayEquals(new int[] {8, 17, 26, 35, 45}, Arrays.copyOf(list.tags, 5));
        // Varint and fixed64 values are held as Long, the byte field as a ByteChunk, and fixed32
        // as Integer.
        assertEquals(150L, list.values[0]);
        assertEquals(0x0102030405060708L, list.values[1]);
        assertArrayEquals(new byte[] {9, 8}, ((ByteChunk) list.values[2]).bytes);
        // The group is stored as a nested list that is no longer mutable and holds its inner field
        // under tag 8.
        UnknownFieldList group = (UnknownFieldList) list.values[3];
        assertFalse(group.mutable);
        assertEquals(1, group.count);
        assertEquals(8, group.tags[0]);
        assertEquals(5L, group.values[0]);
        assertEquals(77, list.values[4]);
    }

    @Test
    public void rejectsBadWireTypesAndMismatchedGroupEnd() throws IOException {
        // 14 and 15 are field 1 with wire types 6 and 7, which protobuf does not define.
        for (int tag : new int[] {14, 15}) {
            InvalidMessageException e = assertThrows(InvalidMessageException.class, () -> parseAll(new byte[] {(byte) tag}));
            assertEquals("Protocol message tag had invalid wire type.", e.getMessage());
        }
        // Group field 4 closed by an end tag of field 5.
        assertThrows(InvalidMessageException.class, () -> parseAll(new byte[] {35, 44}));
        // As 44 above is 5*8+4, an end-group tag for field 5, 12 here is 1*8+4, a bare end-group
        // tag; parseUnknownField returns false for it instead of storing anything.
        FieldReader reader = reader(new byte[] {12});
        reader.readFieldNumber();
        assertFalse(UnknownFieldsUtil.parseUnknownField(new UnknownFieldList(), reader));
    }

    @Test
    public void mutableUnknownFieldsReplacesSharedEmpty() {
        ProtoMessage message = new ProtoMessage() {};
        // The shared EMPTY list rejects writes.
        assertThrows(UnsupportedOperationException.class, () -> UnknownFieldList.EMPTY.storeField(8, 1L));
        // The first call puts a new list on the message; later calls return that same list.
        UnknownFieldList list = UnknownFieldsUtil.getMutableUnknownFields(message);
        assertNotSame(UnknownFieldList.EMPTY, list);
        assertSame(list, message.unknownFields);
        assertSame(list, UnknownFieldsUtil.getMutableUnknownFields(message));
        list.storeField(8, 1L);
        // Writing to the returned list leaves the shared EMPTY untouched.
        assertEquals(0, UnknownFieldList.EMPTY.count);
    }
}
