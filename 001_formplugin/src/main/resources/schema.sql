-- The permission log tables.
create table if not exists t_perm_log(fid bigint primary key, fdiff_content clob, fpre_data clob, fafter_data clob);
create table if not exists t_permlog_busitype(fid bigint primary key, fbusitype varchar(64), fbusitypedesc varchar(255),
    farchivea_period int, fmodifierid bigint, fmodify_time timestamp);

insert into t_permlog_busitype(fid, fbusitype, fbusitypedesc, farchivea_period) select * from (values
    (1, 'admin', '管理员组', 6),
    (2, 'busirole', '业务角色', 6),
    (3, 'comrole', '通用角色', 6),
    (4, 'direct', '直接授权', 6),
    (5, 'fps', '字段权限方案', 6),
    (6, 'userbusirole', '用户业务角色', 6),
    (7, 'userroledim', '用户角色维度', 6)) where not exists (select 1 from t_permlog_busitype);
