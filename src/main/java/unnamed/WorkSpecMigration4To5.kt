/*
 * Room migration from schema 4 to 5 that adds two NOT NULL integer trigger-delay columns to
 * workspec, with existing rows defaulting to -1.
 */
package unnamed

public object WorkSpecMigration4To5 : Migration(4, 5) {
    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE workspec ADD COLUMN `trigger_content_update_delay` INTEGER NOT NULL DEFAULT -1")
        db.execSQL("ALTER TABLE workspec ADD COLUMN `trigger_max_content_delay` INTEGER NOT NULL DEFAULT -1")
    }
}
