-- Example data for the permission-log forms: named entities, one log of each kind, and three users
-- (1 a super user, 2 an admin of type 10, 3 neither). Runs again cleanly.
delete from t_perm_log;
delete from t_perm_grant where fownertype = 'user' and fownerid in ('1', '2', '3');
merge into t_perm_admingroup key(fid) values (101, 'G101', '总部组'), (102, 'G102', '分部组');
merge into t_perm_adminscheme key(fid) values (201, '方案甲'), (202, '方案乙');
merge into t_perm_admintype key(fid) values (301, '类别甲'), (302, '类别乙');
merge into t_perm_admindomain key(fid) values (401, '领域甲'), (402, '领域乙');
merge into t_bos_usertype key(fid) values (1, '员工'), (2, '客户'), (3, '供应商');
merge into t_perm_busirolegroup key(fid) values (501, '销售组'), (502, '采购组');
merge into t_perm_rolegroup key(fid) values ('g1', '财务组'), ('g2', '人事组');
merge into t_meta_app key(fid) values ('app1', 'fi', '财务会计', null), ('app2', 'hr', '人力资源', null);
merge into t_meta_entity key(fnumber) values ('bd_material', '物料', 'app1', 'createorg');
merge into t_meta_property key(fentity, fname) values ('bd_material', 'name', '名称', null), ('bd_material', 'price', '单价', null);
insert into t_perm_log(fid, fdiff_content) values
    (1001, 'H4sIAAAAAAACA22QvwrCMBCHX0VuFmmjk5siiIuL7pK2Vy00f0hbQUpBcHXWR9DRWV9HBN/CJFaprdv9vssd9yUHjyY44aEYDRdSIfRbOfCMeah0CQPHhXYLOGWmA4/t7bk7GyKpQp5q5jqujjGuMTbJ1IIvpxmrjMdIQx1TlaFONGARn/krtDuJnbdsvpGGdC0JBKMRHyuRSc1CGif4pRr03o8w8VUk00hwe97xBIXGFSUaptbkV4o0pe7Xfc2LVLxIw6tTbindPgfW5UhDjjTkyn+puJE/bocLFMULtTC4+68BAAA='),
    (1002, 'H4sIAAAAAAACA6tWSkosTvXMS8t3cYovKEpVslKoVsorzU1KLQIylZyCDJV0FJTyEnNBMkovpzQ8nbIOJFJSWQAWMdQxAnHTi/JLCzxTQCKmBmAtRam5iUXZIIEiQ6VaoACSPYlpJWDjUW0ywrTpya4eZMuMdIwxLDNCs8xIqbYWABdh8dTVAAAA'),
    (1003, 'H4sIAAAAAAACA3XOOw7CMAwG4KtUnhkgIxuoEuoKB0BJ61YV5KE8hlJ15g5sXICFreI4IDgGbRhoKthi/3b81cCowUTkMl5ulUaYRzUIxxnq7gnrGUwiEJT3Adxvp9fl3HdYeYglp6VIsj6gSvlBWyk/6ItCS6c+eeEbpjIWeVfndG+wa6QaqcVFxkux0sovTv2kM7hJ5eAvjZzqnT8FTX//i6a59daATYbsx7F9ttffbBKwJ2QMJwHcavfPTcZuEroZNM0bXr6nyW0BAAA='),
    (1005, ''),
    (1006, 'H4sIAAAAAAACA6tWSkosTvXMS8t3cYovKEpVslKoVsorzU1KLQIylZyCDJV0FJTyEnNBMkovpzQ8nbIOJFJSWQAWMdQxAnHTi/JLCzxTQCKmBoZKtUAhJHMT00rAxpFkspGOITaTawFmdfmUsgAAAA==');
insert into t_perm_log(fid, fpre_data, fafter_data) values
    (1004, '{"entityNumber": "bd_material", "name": "方案一", "number": "FPS1", "fieldFrom": "1", "controlFieldType": "price", "controlMode": "1", "desc": "旧"}', '{"entityNumber": "bd_material", "name": "方案二", "number": "FPS1", "fieldFrom": "1", "controlFieldType": "price", "controlMode": "2", "desc": "新"}');
insert into t_perm_grant(fownertype, fownerid, fkind, fitem) values ('user', '1', 'superuser', null), ('user', '2', 'admin', '10');
update t_permlog_busitype set farchivea_period = 6, fmodifierid = null, fmodify_time = null;
