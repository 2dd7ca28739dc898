-- The rule table: one formula (indexrule) per pid, giving the item indexname; only rows with
-- islastflag 1 are in use.
create table cm_const_index (
    pid varchar(64) not null,
    indexname varchar(64),
    indexrule varchar(2000),
    islastflag int
);
