-- Stand-in for the platform's tables: metadata, named entities, roles and every permission fact.
create table if not exists t_meta_app(fid varchar(64) primary key, fnumber varchar(64), fname varchar(255), foriginalappid varchar(64));
create table if not exists t_meta_entity(fnumber varchar(64) primary key, fname varchar(255), fappid varchar(64), fmainorg varchar(64));
create table if not exists t_meta_property(fentity varchar(64), fname varchar(64), fdisplayname varchar(255), fcomboitems varchar(1000), primary key(fentity, fname));

create table if not exists t_perm_admingroup(fid bigint primary key, fnumber varchar(64), fname varchar(255));
create table if not exists t_perm_adminscheme(fid bigint primary key, fname varchar(255));
create table if not exists t_perm_admintype(fid bigint primary key, fname varchar(255));
create table if not exists t_perm_admindomain(fid bigint primary key, fname varchar(255));
create table if not exists t_bos_usertype(fid bigint primary key, fname varchar(255));
create table if not exists t_perm_busirolegroup(fid bigint primary key, fname varchar(255));
create table if not exists t_perm_rolegroup(fid varchar(64) primary key, fname varchar(255));

create table if not exists t_perm_role(fid varchar(64) primary key, fnumber varchar(64) unique, fname varchar(255), fenable char(1), fremark varchar(1000));
create table if not exists t_perm_busirole(fid bigint primary key, fnumber varchar(64) unique, fname varchar(255), fremark varchar(1000));

-- fownertype user, role or busirole; forgid null means every org.
create table if not exists t_perm_grant(fownertype varchar(16), fownerid varchar(64), fkind varchar(16), forgid bigint,
    fappid varchar(64), fentitynum varchar(64), fitem varchar(255), fvalue varchar(4000));

merge into t_meta_property key(fentity, fname) values
    ('perm_admingroup', 'number', '编码', null),
    ('perm_admingroup', 'name', '名称', null),
    ('perm_admingroup', 'parent', '上级管理员组', null),
    ('perm_admingroup', 'level', '级次', null),
    ('perm_admingroup', 'longnumber', '长编码', null),
    ('perm_admingroup', 'isleaf', '是否叶子节点', null),
    ('perm_admingroup', 'adminscheme', '管理员方案', null),
    ('perm_admingroup', 'admintype', '管理员类别', null),
    ('perm_admingroup', 'isdomain', '是否领域管理员组', null),
    ('perm_admingroup', 'domain', '管理域', null),
    ('perm_admingroup', 'description', '描述', null),
    ('perm_busirole', 'number', '编码', null),
    ('perm_busirole', 'name', '名称', null),
    ('perm_busirole', 'usertype', '用户类型', null),
    ('perm_busirole', 'group', '业务角色分组', null),
    ('perm_busirole', 'description', '描述', null),
    ('perm_role', 'number', '编码', null),
    ('perm_role', 'name', '名称', null),
    ('perm_role', 'bizdomain', '业务领域', null),
    ('perm_role', 'roletype', '用户类型', null),
    ('perm_role', 'group', '角色分组', null),
    ('perm_role', 'issystem', '系统预置', null),
    ('perm_role', 'createadmingrp', '创建管理员组', null),
    ('perm_role', 'usescope', '使用范围', '1:全部组织;2:本组织;3:本组织及下级'),
    ('perm_role', 'remark', '备注', null);

create table if not exists t_perm_scheme(fid bigint primary key, fpublickey varchar(4000), fdefaultkey varchar(4000));
create table if not exists t_perm_schemecache(fschemeid varchar(64), fkey varchar(64), fvalue varchar(4000));
