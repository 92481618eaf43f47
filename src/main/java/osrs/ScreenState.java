package osrs;

/**
 * A view the client can show (see SoundThread.setActiveView, ScreenManager.screenState).
 */
public class ScreenState {
}
