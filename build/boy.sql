-- The older version's local database, shipped as src/main/assets/boy.db (WelcomeActivity.copyDB
-- copies it into the app's databases on the first run; DBController reads and writes tb_behaviour).
-- Remake it with:
--   rm -f src/main/assets/boy.db && python3 -c "import sqlite3; sqlite3.connect('src/main/assets/boy.db').executescript(open('build/boy.sql').read())"
CREATE TABLE tb_behaviour (
    id INTEGER PRIMARY KEY AUTOINCREMENT,
    bh_id TEXT,
    b_id TEXT,
    mc_id TEXT,
    name TEXT,
    bh_score TEXT,
    note TEXT,
    solve TEXT,
    sort TEXT,
    bh_key TEXT,
    sel_status INTEGER DEFAULT 0,
    sel_count INTEGER DEFAULT 0,
    send_date TEXT DEFAULT ''
);
