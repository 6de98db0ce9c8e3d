/*
 * Declares the Room database over offers, card codes and cards, and hands out one shared instance.
 * Callers reach stored data through offerDao. The first getDatabase call builds the database, and
 * later calls return the cached one.
 */
package com.fenlanix.android.mtuzoffer.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.fenlanix.android.mtuzoffer.model.Card
import com.fenlanix.android.mtuzoffer.model.CardCode
import com.fenlanix.android.mtuzoffer.model.Offer
import unnamed.OfferCardSource

@Database(entities = [Offer::class, CardCode::class, Card::class], version = 1, exportSchema = false)
abstract class OfferRoomDatabase: RoomDatabase() {

    abstract fun offerDao(): OfferCardSource

    companion object {
        /**
         * Volatile makes a write from one thread visible to the unlocked read in getDatabase on
         * others.
         */
        @Volatile
        private var INSTANCE: OfferRoomDatabase? = null

        fun getDatabase(context: Context): OfferRoomDatabase {
            // The check is repeated inside the lock, so two threads racing past the first null
            // check still build only one database.
            return INSTANCE ?: synchronized(this) {
                val instance = INSTANCE ?: Room.databaseBuilder(
                    context.applicationContext,
                    OfferRoomDatabase::class.java,
                    "offer_database"
                ).fallbackToDestructiveMigration().build()
                INSTANCE = instance
                instance
            }
        }
    }
}
