package kd.bos.permission.model.perm;

/**
 * Stand-in for the platform's page request: page number from 1 and page size.
 */
public class PermPageReq {
    private int pageNum;
    private int pageSize;

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }
}
