/*
 * Deprecated log-settings form plugin whose event handlers and helper methods all have empty
 * bodies, so nothing happens here when the form loads or a button is clicked; only the three
 * control-key constants hold values.
 */
package kd.bos.permission.log.formplugin;

import java.util.EventObject;

import kd.bos.form.control.events.BeforeClickEvent;
import kd.bos.form.plugin.AbstractFormPlugin;

/**
 * <p> 日志设置界面插件，已停用，各事件不做处理。
 */
@Deprecated
public class PermLogSetFormPlugin extends AbstractFormPlugin {
    public static final String BUTTON_SETTING_SAVE = "bar_setting_save";

    public static final String ARCHIVEA_PERIOD = "archivea_period";

    public static final String ARCHIVEA_RETAINDAYS = "archivea_retaindays";

    public void beforeClick(BeforeClickEvent evt) {
    }

    @Override
    public void click(EventObject evt) {
    }

    private void saveLogSetting() {
    }

    private void getLogSetting() {
    }

    @Override
    public void afterBindData(EventObject e) {
    }

    public void registerListener(EventObject e) {
    }

}
