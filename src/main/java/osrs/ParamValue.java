package osrs;

/**
 * A value in a definition's param table, keyed by param id: an IntParamValue or a
 * ParamStringValue.
 */
public abstract class ParamValue extends Node2 {
}
