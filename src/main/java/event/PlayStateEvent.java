/*
 * Immutable event naming a section id and its playback state code.
 */
package event;

/**
 * 播放状态: state 1播放中 2播放结束
 */
public class PlayStateEvent {

    public final int sectionId;
    public final int state;

    public PlayStateEvent(int sectionId, int state) {
        this.sectionId = sectionId;
        this.state = state;
    }
}
