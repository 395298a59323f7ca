/*
 * An instruction that carries a video reference and a widget id along with its duration. Both exec
 * methods and rollback are empty, so running it changes nothing in the runtime. Its values are
 * saved and restored through the map keys duration, video and widgetId, and clone copies them
 * directly. The setters fire change events on the inherited pcs support.
 */
package com.belmeza.tnglib.runtime.elements;

import com.belmeza.tnglib.runtime.IWTrainingRuntime;

import java.util.Map;

public class WVideoElement extends AWInstruction {

    private String video;
    private String widgetId;
    public static final String PROP_WIDGET_ID = "widgetId";
    public static final String PROP_VIDEO = "video";

    @Override
    public void exec(IWTrainingRuntime runtime) throws ElementStateException {
    }

    @Override
    public void exec(float time, IWTrainingRuntime runtime) throws ElementStateException {
    }

    @Override
    public WTngInstructionType getType() {
        return WTngInstructionType.VIDEO;
    }

    @Override
    public void rollback(IWTrainingRuntime runtime) throws ElementStateException {
    }

    @Override
    public void visit(ElementsVisitor visitor) {
        visitor.video(this);
    }

    @Override
    public AWInstruction clone() {
        // Video, widget id and duration are copied to the new instance.
        WVideoElement copy = new WVideoElement();
        copy.setDuration(getDuration());
        // Fields are assigned directly rather than through the setters, so the copy fires no
        // change events for them.
        copy.video = video;
        copy.widgetId = widgetId;
        return copy;
    }

    @Override
    public void storeState(Map<String, Object> commands) {
        commands.put("duration", getDuration());
        commands.put("video", getVideo());
        commands.put("widgetId", getWidgetId());
    }

    @Override
    public void restoreState(Map<String, Object> commands) {
        // Expects the map written by storeState; a duration entry that is not a Float makes the
        // cast throw ClassCastException.
        setDuration((Float) commands.get("duration"));
        setVideo((String) commands.get("video"));
        setWidgetId((String) commands.get("widgetId"));
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        String o = this.video;
        this.video = video;
        pcs.firePropertyChange(PROP_VIDEO, o, video);
    }

    public String getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(String widgetId) {
        String o = this.widgetId;
        this.widgetId = widgetId;
        pcs.firePropertyChange(PROP_WIDGET_ID, o, widgetId);
    }
}
