insert into ConsoleCustomer (id, name, amount) values (1, 'Ann', 5)
insert into ConsoleCustomer (id, name, amount) values (2, 'Bob', 20)
insert into ConsoleCustomer (id, name, amount) values (3, 'Cid', 30)
