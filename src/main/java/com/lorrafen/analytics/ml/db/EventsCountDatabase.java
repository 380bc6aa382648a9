package com.lorrafen.analytics.ml.db;

import eventsdao.EventsCountDao;

import room.RoomDatabase;

/**
 * Events count database.
 */
public abstract class EventsCountDatabase extends RoomDatabase {

    /**
     * Events count stats DAO.
     *
     * @return Events count DAO
     */
    public abstract EventsCountDao getEventsDao();
}
