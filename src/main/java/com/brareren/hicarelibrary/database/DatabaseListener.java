/*
 * Callback DatabaseHelper fires from onOpen whenever its database connection opens.
 */
package com.brareren.hicarelibrary.database;

public interface DatabaseListener {

    void onDatabaseOpened();
}
