package kd.bos.permission.model.perm.req;

/**
 * Stand-in for the platform's permission log request: the stand-in writes no permission log.
 */
public class PermLogReq {
}
