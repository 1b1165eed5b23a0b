-- Database of the Judas print dialogs (PostgreSQL).

-- the user to whom a document of that file name belongs
CREATE TABLE IF NOT EXISTS document_user (
    title   VARCHAR(255) PRIMARY KEY,
    user_id INTEGER NOT NULL
);

-- the printer configurations of a user
CREATE TABLE IF NOT EXISTS printer_config (
    id       SERIAL PRIMARY KEY,
    user_id  INTEGER NOT NULL,
    name     VARCHAR(20) NOT NULL,
    standard BOOLEAN NOT NULL DEFAULT FALSE
);

-- the trays of a configuration, printed in the order of position
CREATE TABLE IF NOT EXISTS printer_config_tray (
    config_id INTEGER NOT NULL REFERENCES printer_config (id) ON DELETE CASCADE,
    position  INTEGER NOT NULL,
    printer   VARCHAR(255),
    tray      VARCHAR(255),
    paper     VARCHAR(255),
    pages     VARCHAR(10),
    PRIMARY KEY (config_id, position)
);

-- the paper that lies in a tray of a printer
CREATE TABLE IF NOT EXISTS tray_paper (
    printer VARCHAR(255) NOT NULL,
    tray    VARCHAR(255) NOT NULL,
    paper   VARCHAR(25),
    PRIMARY KEY (printer, tray)
);
