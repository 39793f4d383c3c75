-- Example data for the permission web API. Users: 1 a super user; 2 an admin of type 10 with users 3 and 4,
-- org 100 (view type 01) and app app1 in charge; 3 and 4 ordinary users; 5 granted in every org; 6 granted in
-- org 7004 and disabled in org 7777. Runs again cleanly.
delete from t_perm_grant;
delete from t_perm_role;
delete from t_perm_busirole;
delete from t_perm_scheme;
delete from t_perm_schemecache;
merge into t_meta_app key(fid) values ('app1', 'fi', '财务会计', null), ('app2', 'hr', '人力资源', null), ('app1ext', 'fi_ext', '财务扩展', 'app1');
merge into t_meta_entity key(fnumber) values ('bd_material', '物料', 'app1', 'createorg'), ('hr_employee', '员工', 'app2', 'org');
insert into t_perm_role(fid, fnumber, fname, fenable, fremark) values ('r1', 'R_ACC', '会计', '1', null), ('r2', 'R_OFF', '停用角色', '0', null);
insert into t_perm_busirole(fid, fnumber, fname, fremark) values (1, 'BR_SALE', '销售', null);
insert into t_perm_grant(fownertype, fownerid, fkind, forgid, fappid, fentitynum, fitem, fvalue) values
    ('user', '1', 'superuser', null, null, null, null, null),
    ('user', '2', 'admin', null, null, null, '10', null),
    ('user', '2', 'chargeuser', null, null, null, '3', null),
    ('user', '2', 'chargeuser', null, null, null, '4', null),
    ('user', '2', 'chargeorg', 100, null, null, null, '01'),
    ('user', '2', 'chargeorg', 200, null, null, null, '15'),
    ('user', '2', 'chargeapp', null, 'app1', null, null, null),
    ('user', '3', 'func', 100, 'app1', 'bd_material', 'view', null),
    ('user', '3', 'func', 100, 'app1', 'bd_material', 'edit', null),
    ('user', '3', 'dis', 100, 'app1', 'bd_material', 'edit', null),
    ('user', '3', 'field', 100, 'app1', 'bd_material', 'price', 'noread'),
    ('user', '3', 'field', null, 'app1', 'bd_material', 'name', 'nowrite'),
    ('user', '3', 'datarule', 100, 'app1', 'bd_material', 'view', '{"property":"createorg","cp":"=","value":100}'),
    ('user', '3', 'datarule', null, 'app1', 'bd_material', 'unit', '{"property":"id","cp":"in","value":[1,2]}'),
    ('user', '3', 'oprule', null, 'app1', 'bd_material', 'audit', '{"property":"status","cp":"=","value":"B"}'),
    ('user', '5', 'func', null, 'app1', 'bd_material', 'view', null),
    ('user', '6', 'func', 7004, 'app1', 'bd_material', 'edit', null),
    ('user', '6', 'dis', 7777, 'app1', 'bd_material', 'edit', null),
    ('user', '3', 'role', 200, null, null, 'r1', null),
    ('user', '3', 'role', 200, null, null, 'r2', null),
    ('user', '3', 'busirole', null, null, null, '1', null),
    ('role', 'r1', 'func', null, 'app2', 'hr_employee', 'view', null),
    ('role', 'r1', 'datarule', null, 'app1', 'bd_material', 'view', '{"property":"creator","cp":"=","value":3}'),
    ('role', 'r2', 'func', null, 'app1', 'bd_material', 'delete', null),
    ('busirole', '1', 'dim', null, null, null, '300', null),
    ('busirole', '1', 'func', null, 'app1', 'bd_material', 'print', null),
    ('busirole', '1', 'oprule', null, 'app1', 'bd_material', 'audit', '{"property":"amount","cp":"<","value":1000}');
insert into t_perm_scheme(fid, fpublickey, fdefaultkey) values (1, 'changed', 'default-1'), (2, null, 'default-2');
insert into t_perm_schemecache(fschemeid, fkey, fvalue) values ('1', 'PUBLIC-KEY', 'cached'), ('1', 'LICENCE-SIGNATURE', 'sig');
