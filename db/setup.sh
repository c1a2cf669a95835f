#!/usr/bin/env bash
# Installs MariaDB from Debian's packages where it is missing, starts it on 127.0.0.1:3306,
# creates the database and user `ffw` (password `ffw`) and loads db/schema.sql.
set -e
cd "$(dirname "$0")"
if ! command -v mariadbd >/dev/null 2>&1 && [ ! -x /usr/sbin/mariadbd ]; then
	export DEBIAN_FRONTEND=noninteractive
	apt-get update -qq
	apt-get install -y -qq mariadb-server mariadb-client >/dev/null
fi
if ! mysqladmin --protocol=socket -uroot ping >/dev/null 2>&1; then
	mkdir -p /run/mysqld && chown mysql:mysql /run/mysqld 2>/dev/null || true
	[ -d /var/lib/mysql/mysql ] || mariadb-install-db --user=mysql >/dev/null
	(mariadbd --user=mysql --bind-address=127.0.0.1 --port=3306 >/tmp/mariadb.log 2>&1 &)
	for i in $(seq 1 60); do
		mysqladmin --protocol=socket -uroot ping >/dev/null 2>&1 && break
		sleep 1
	done
fi
mariadb --protocol=socket -uroot <<'SQL'
CREATE DATABASE IF NOT EXISTS ffw;
CREATE USER IF NOT EXISTS 'ffw'@'localhost' IDENTIFIED BY 'ffw';
CREATE USER IF NOT EXISTS 'ffw'@'127.0.0.1' IDENTIFIED BY 'ffw';
GRANT ALL PRIVILEGES ON ffw.* TO 'ffw'@'localhost';
GRANT ALL PRIVILEGES ON ffw.* TO 'ffw'@'127.0.0.1';
FLUSH PRIVILEGES;
SQL
mariadb --protocol=socket -uroot ffw < schema.sql
echo "MariaDB ready: 127.0.0.1:3306, database ffw"
