package kd.bos.permission.model.perm.req.form;

import java.util.List;

/**
 * Stand-in for the platform's request for the apps of forms.
 */
public class GetAppIdByFormNumReq {
    private List<String> formNums;

    public List<String> getFormNums() {
        return formNums;
    }
}
