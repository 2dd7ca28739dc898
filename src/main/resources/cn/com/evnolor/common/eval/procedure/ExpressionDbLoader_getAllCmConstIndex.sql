-- The formulas in use from the rule table, by pid, by pid prefix or by a condition on pid, in pid order
select pid, indexname, indexrule from cm_const_index
where islastflag = :islastflag
{ and pid = :pid }
{ and pid like concat(:likepid, '%') }
{ and &pids }
order by pid
