package osrs;

/**
 * An update to a clan channel's settings: the changes it carries refer back to it as their owner.
 */
public class ChannelSettings {
}
