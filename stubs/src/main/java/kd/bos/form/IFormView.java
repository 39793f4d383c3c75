package kd.bos.form;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.Control;

/**
 * Stand-in for the platform's form view.
 */
public interface IFormView {
    FormShowParameter getFormShowParameter();

    IDataModel getModel();

    <T extends Control> T getControl(String key);

    IPageCache getPageCache();

    void setVisible(Boolean visible, String... keys);

    /**
     * Row -1 is every row of the entry.
     */
    void setEnable(Boolean enable, int rowIndex, String... keys);

    void updateView(String key);

    void showSuccessNotification(String message, Integer showTime);
}
