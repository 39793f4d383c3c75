package kd.bos.db;

/**
 * Stand-in for the platform's database routes: every route goes to the one database of {@link DB}.
 */
public enum DBRoute {
    base, log, permission
}
