package kd.bos.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.Control;

/**
 * Stand-in for the platform's form view: holds the model and controls and records what the plug-in
 * hides, locks and shows.
 */
public class FormView implements IFormView {
    private final FormShowParameter showParameter;
    private final Map<String, Control> controls = new LinkedHashMap<>();
    private final Map<String, String> pageCache = new HashMap<>();
    private final Set<String> hiddenKeys = new LinkedHashSet<>();
    private final Set<String> lockedKeys = new LinkedHashSet<>();
    private final List<String> notifications = new ArrayList<>();
    private IDataModel model;

    public FormView(FormShowParameter showParameter) {
        this.showParameter = showParameter;
    }

    public void setModel(IDataModel model) {
        this.model = model;
    }

    public Map<String, Control> getControls() {
        return controls;
    }

    public Set<String> getHiddenKeys() {
        return hiddenKeys;
    }

    /**
     * Keys locked on every row, or as key:row.
     */
    public Set<String> getLockedKeys() {
        return lockedKeys;
    }

    public List<String> getNotifications() {
        return notifications;
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return showParameter;
    }

    @Override
    public IDataModel getModel() {
        return model;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Control> T getControl(String key) {
        return (T) controls.get(key);
    }

    @Override
    public IPageCache getPageCache() {
        return pageCache::get;
    }

    @Override
    public void setVisible(Boolean visible, String... keys) {
        for (String key : keys) {
            if (visible) {
                hiddenKeys.remove(key);
            } else {
                hiddenKeys.add(key);
            }
        }
    }

    @Override
    public void setEnable(Boolean enable, int rowIndex, String... keys) {
        for (String key : keys) {
            String lockKey = rowIndex < 0 ? key : key + ":" + rowIndex;
            if (enable) {
                lockedKeys.remove(lockKey);
            } else {
                lockedKeys.add(lockKey);
            }
        }
    }

    /**
     * Does nothing in this stub, unlike the platform's view, which refreshes the named control on
     * the page.
     */
    @Override
    public void updateView(String key) {
    }

    @Override
    public void showSuccessNotification(String message, Integer showTime) {
        notifications.add(message);
    }
}
