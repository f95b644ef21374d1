/*
 * unknownFields starts as the shared EMPTY list, which throws on storeField, so a parser must
 * install its own list before storing.
 */
package unnamed;

/**
 * Base of generated protobuf messages; holds the fields the parser did not recognise.
 */
public abstract class ProtoMessage {
    public UnknownFieldList unknownFields = UnknownFieldList.EMPTY;
}
