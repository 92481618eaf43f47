package osrs;

/**
 * The clan channel update that member changes arrive in; each change keeps the update it came
 * with.
 */
public class MemberChannel {
}
