/*
 * Defines the Room database over the help desk repository, category and type tables and hands out
 * one shared instance per process through double-checked locking. Callers reach the tables through
 * the DAO returned by getDao.
 */
package com.fenlanix.android.helpdeskdb

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.fenlanix.android.helpdeskmodel.HelpDeskCategory
import com.fenlanix.android.helpdeskmodel.HelpDeskTable
import com.fenlanix.android.helpdeskmodel.HelpDeskType
import unnamed.HelpDeskDao

@Database(entities = [HelpDeskTable::class , HelpDeskCategory::class, HelpDeskType::class], version = 1, exportSchema = false)
abstract class HelpDeskDatabase : RoomDatabase() {
    abstract  fun getDao() : HelpDeskDao

    companion object{

        @Volatile
        private var instance : HelpDeskDatabase? = null


        fun getInstance(context: Context): HelpDeskDatabase {
            var instance = this.instance
            if (instance == null) {
                synchronized(this) {
                    // The application context is used so the shared database never holds on to a
                    // short-lived context passed by the caller.
                    val context  = context.applicationContext
                    // Re-reading this.instance inside the lock lets a thread that waited while
                    // another thread built the database reuse it instead of building a second one.
                    instance = this.instance ?: Room.databaseBuilder(context, HelpDeskDatabase::class.java,  "Help_Desk_Database")
                        .build()
                    this.instance = instance
                }
            }
            return instance!!
        }

    }

}
