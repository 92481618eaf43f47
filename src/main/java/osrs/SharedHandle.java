package osrs;

/**
 * The type of PriorityComparator.sharedHandle. No code reads or writes that field, so the type has
 * no members.
 */
public class SharedHandle {
}
