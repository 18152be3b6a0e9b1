/*
 * Opens a separate ORMLite SQLite database for flight and train data through one shared instance.
 * DAOs are created on first request and reused. Tables are created if missing, and an upgrade
 * drops both tables and creates them again.
 */
package cn.com.zalvidor.android.hntour.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.com.zalvidor.android.hntour.dao.FlightDao;
import cn.com.zalvidor.android.hntour.dao.TrainDao;
import cn.com.zalvidor.android.hntour.daoimpl.FlightDaoImpl;
import cn.com.zalvidor.android.hntour.daoimpl.TrainDaoImpl;
import cn.com.zalvidor.android.hntour.domain.Flight;
import cn.com.zalvidor.android.hntour.domain.Train;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * 机场和火车站的数据库
 */
public class DBHelper extends OrmLiteSqliteOpenHelper {
	private static final String DATABASE_NAME = "traffic.zalvidor";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Shared instance built from the application context, so it never holds on to an activity.
	 */
	private static DBHelper mDbHelper;

	private FlightDao flightDao;
	private TrainDao trainDao;

	public static DBHelper getInstance(Context context) {
		if (mDbHelper == null) {
			mDbHelper = new DBHelper(context.getApplicationContext());
		}
		return mDbHelper;
	}

	public DBHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	/**
	 * Created once and cached; later calls return the same DAO.
	 */
	public FlightDao getFlightDao() throws SQLException {
		if (flightDao == null) {
			flightDao = new FlightDaoImpl(getConnectionSource(), Flight.class);
		}
		return flightDao;
	}

	public TrainDao getTrainDao() throws SQLException {
		if (trainDao == null) {
			trainDao = new TrainDaoImpl(getConnectionSource(), Train.class);
		}
		return trainDao;
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
		try {
			// createTableIfNotExists lets onCreate run again from onUpgrade without failing on
			// tables that already exist.
			TableUtils.createTableIfNotExists(connectionSource, Flight.class);
			TableUtils.createTableIfNotExists(connectionSource, Train.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVer, int newVer) {
		try {
			// Passing true ignores errors from tables that are missing. Every stored flight and
			// train row is lost on any version change.
			TableUtils.dropTable(connectionSource, Flight.class, true);
			TableUtils.dropTable(connectionSource, Train.class, true);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Runs even if a drop failed, so the tables are recreated whenever possible.
		onCreate(sqLiteDatabase, connectionSource);
	}
}
