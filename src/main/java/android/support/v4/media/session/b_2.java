package android.support.v4.media.session;

/**
 * The binding the plugin is attached to.
 */
public final class b_2 {
    public static volatile channels.ChannelBinding a;
}
