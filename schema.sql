-- Card acceptor details by terminal id, read by xmllib.createxml_bank.
CREATE TABLE IF NOT EXISTS configurable_tb
(
	crdacpttrmid varchar,
	crdacpidcd varchar,
	crdacpnm varchar,
	crdacploc varchar,
	crdacpcity varchar,
	crdacpstnm varchar,
	crdacpctrycd varchar
);
