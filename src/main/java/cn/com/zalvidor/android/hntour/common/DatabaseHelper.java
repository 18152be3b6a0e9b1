/*
 * Opens the app's SQLite database through ORMLite and hands out one data-access object per entity
 * table. The platform calls onCreate when the file is first created, which builds all seventeen
 * tables. It calls onUpgrade when the stored version is lower than DATABASE_VERSION, which drops
 * and rebuilds every table. Each getter builds its DAO on the helper's connection source the first
 * time it is called and caches it in a field, so repeated calls on one helper return the same
 * object. getInstance keeps one shared helper, though the public constructor can still make
 * others.
 */
package cn.com.zalvidor.android.hntour.common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import cn.com.zalvidor.android.hntour.dao.AppStoreDao;
import cn.com.zalvidor.android.hntour.dao.ChannelDao;
import cn.com.zalvidor.android.hntour.dao.CityDao;
import cn.com.zalvidor.android.hntour.dao.Commentdao;
import cn.com.zalvidor.android.hntour.dao.Districtdao;
import cn.com.zalvidor.android.hntour.dao.DynamicBgDao;
import cn.com.zalvidor.android.hntour.dao.FavDao;
import cn.com.zalvidor.android.hntour.dao.HotspotDao;
import cn.com.zalvidor.android.hntour.dao.HotspotDayDetailDao;
import cn.com.zalvidor.android.hntour.dao.HotspotDayLineDao;
import cn.com.zalvidor.android.hntour.dao.HotspotTypeDao;
import cn.com.zalvidor.android.hntour.dao.ImgDao;
import cn.com.zalvidor.android.hntour.dao.PackDao;
import cn.com.zalvidor.android.hntour.dao.SysCodeDao;
import cn.com.zalvidor.android.hntour.dao.TravelLineDao;
import cn.com.zalvidor.android.hntour.dao.UpdateConnectDao;
import cn.com.zalvidor.android.hntour.dao.VideoDao;
import cn.com.zalvidor.android.hntour.daoimpl.AppStoreDaoImpl;
import cn.com.zalvidor.android.hntour.daoimpl.ChannelDaoImpl;
import cn.com.zalvidor.android.hntour.daoimpl.CityDaoImpl;
import cn.com.zalvidor.android.hntour.daoimpl.CommentDaoImpl;
import cn.com.zalvidor.android.hntour.daoimpl.DistrictDaoImpl;
import cn.com.zalvidor.android.hntour.daoimpl.DynamicBgDaoImpl;
import cn.com.zalvidor.android.hntour.daoimpl.FavDaoImpl;
import cn.com.zalvidor.android.hntour.daoimpl.HotspotDaoImpl;
import cn.com.zalvidor.android.hntour.daoimpl.HotspotDayDetailDaoImpl;
import cn.com.zalvidor.android.hntour.daoimpl.HotspotDayLineDaoImpl;
import cn.com.zalvidor.android.hntour.daoimpl.HotspotTypeDaoImpl;
import cn.com.zalvidor.android.hntour.daoimpl.ImgDaoImpl;
import cn.com.zalvidor.android.hntour.daoimpl.PackDaoImpl;
import cn.com.zalvidor.android.hntour.daoimpl.SysCodeDaoImpl;
import cn.com.zalvidor.android.hntour.daoimpl.TravelLineDaoImpl;
import cn.com.zalvidor.android.hntour.daoimpl.UpdateConnectDaoImpl;
import cn.com.zalvidor.android.hntour.daoimpl.VideoDaoImpl;
import cn.com.zalvidor.android.hntour.domain.AppStore;
import cn.com.zalvidor.android.hntour.domain.Channel;
import cn.com.zalvidor.android.hntour.domain.City;
import cn.com.zalvidor.android.hntour.domain.Comment;
import cn.com.zalvidor.android.hntour.domain.District;
import cn.com.zalvidor.android.hntour.domain.DynamicBg;
import cn.com.zalvidor.android.hntour.domain.Fav;
import cn.com.zalvidor.android.hntour.domain.Hotspot;
import cn.com.zalvidor.android.hntour.domain.HotspotDayDetail;
import cn.com.zalvidor.android.hntour.domain.HotspotDayline;
import cn.com.zalvidor.android.hntour.domain.HotspotType;
import cn.com.zalvidor.android.hntour.domain.Img;
import cn.com.zalvidor.android.hntour.domain.Pack;
import cn.com.zalvidor.android.hntour.domain.SysCode;
import cn.com.zalvidor.android.hntour.domain.TravelLine;
import cn.com.zalvidor.android.hntour.domain.UpdateConnect;
import cn.com.zalvidor.android.hntour.domain.Video;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
	/**
	 * Name of the database file the helper opens; getDATABASE_NAME returns it.
	 */
	private static final String DATABASE_NAME = "henan1.1.zalvidor";
	/**
	 * Version recorded in the database file. Raising it makes the platform run onUpgrade on the
	 * next open, which rebuilds every table and discards their rows. A table added to onCreate
	 * also has to be added to onUpgrade, or upgraded installs will not get it.
	 */
	private static final int DATABASE_VERSION = 23;
	/**
	 * Shared instance created by getInstance; it stays null until the first call.
	 */
	private static DatabaseHelper mDbHelper;

	/**
	 * One cached DAO per entity table, each null until its getter first runs. Every one is bound
	 * to this helper's connection source.
	 */
	private ChannelDao channelDao;
	private CityDao cityDao;
	private Districtdao districtdao;
	private HotspotDao hotspotDao;
	private TravelLineDao travelLineDao;
	private HotspotDayDetailDao hotspotDayDetailDao;
	private HotspotDayLineDao hotspotDayLineDao;
	private AppStoreDao appStoreDao;
	private UpdateConnectDao connectDao;
	private Commentdao commentdao;
	private HotspotTypeDao hotspotTypeDao;
	private ImgDao imgDao;
	
	private PackDao packDao;
	private VideoDao videoDao;
	private FavDao favDao;
	private DynamicBgDao dynamicBgDao;
	private SysCodeDao sysCodeDao;

	/**
	 * Creates the helper on the first call and returns that same object afterwards. Only the
	 * Context from the first call reaches the constructor; contexts passed on later calls are
	 * ignored.
	 */
	public static DatabaseHelper getInstance(Context context) {
		if (mDbHelper == null) {
			mDbHelper = new DatabaseHelper(context);
		}
		return mDbHelper;
	}

	/**
	 * Builds the DAO on first use and keeps it. If the DAO constructor throws SQLException, the
	 * exception reaches the caller and the field stays null, so the next call tries again. The
	 * other getters below follow the same pattern.
	 */
	public SysCodeDao getSysCodeDao() throws SQLException {

		if (sysCodeDao == null) {
			sysCodeDao = new SysCodeDaoImpl(getConnectionSource(),
					SysCode.class);
		}
		return sysCodeDao;
	}
	
	public DynamicBgDao getDynamicBgDao() throws SQLException {

		if (dynamicBgDao == null) {
			dynamicBgDao = new DynamicBgDaoImpl(getConnectionSource(),
					DynamicBg.class);
		}
		return dynamicBgDao;
	}
	public HotspotTypeDao getHotspotTypeDao() throws SQLException {

		if (hotspotTypeDao == null) {
			hotspotTypeDao = new HotspotTypeDaoImpl(getConnectionSource(),
					HotspotType.class);
		}
		return hotspotTypeDao;
	}
	public FavDao getFavDao() throws SQLException {

		if (favDao == null) {
			favDao=new FavDaoImpl(getConnectionSource(), Fav.class);
		}
		return favDao;
	}
	public ImgDao getImgDao() throws SQLException {

		if (imgDao == null) {
			imgDao = new ImgDaoImpl(getConnectionSource(),
					Img.class);
		}
		return imgDao;
	}	
	public Commentdao getCommentdao() throws SQLException {

		if (commentdao == null) {
			commentdao = new CommentDaoImpl(getConnectionSource(),
					Comment.class);
		}
		return commentdao;
	}
	
	public Districtdao getDistrictdao() throws SQLException {

		if (districtdao == null) {
			districtdao = new DistrictDaoImpl(getConnectionSource(),
					District.class);
		}
		return districtdao;
	}
	public HotspotDao getHotspotDao() throws SQLException {

		if (hotspotDao == null) {
			hotspotDao = new HotspotDaoImpl(getConnectionSource(),
					Hotspot.class);
		}
		return hotspotDao;
	}
	public CityDao getCityDao() throws SQLException {

		if (cityDao == null) {
			cityDao = new CityDaoImpl(getConnectionSource(),
					City.class);
		}
		return cityDao;
	}
	
	public ChannelDao getChannelDao() throws SQLException {

		if (channelDao == null) {
			channelDao = new ChannelDaoImpl(getConnectionSource(),
					Channel.class);
		}
		return channelDao;
	}
	public TravelLineDao getTravelLineDao() throws SQLException {

		if (travelLineDao == null) {
			travelLineDao = new TravelLineDaoImpl(getConnectionSource(),
					TravelLine.class);
		}
		return travelLineDao;
	}
	public HotspotDayDetailDao getHotspotDayDetailDao() throws SQLException {

		if (hotspotDayDetailDao == null) {
			// The entity class passed with the connection source decides which table the DAO reads
			// and writes. Here the class is HotspotDayDetail; the next getter uses HotspotDayline.
			hotspotDayDetailDao = new HotspotDayDetailDaoImpl(
					getConnectionSource(), HotspotDayDetail.class);
		}
		return hotspotDayDetailDao;
	}
	public HotspotDayLineDao getHotspotDayLineDao() throws SQLException {

		if (hotspotDayLineDao == null) {
			hotspotDayLineDao = new HotspotDayLineDaoImpl(
					getConnectionSource(), HotspotDayline.class);
		}
		return hotspotDayLineDao;
	}


	public AppStoreDao getAppStoreDao() throws SQLException {
		if (appStoreDao == null) {
			appStoreDao = new AppStoreDaoImpl(
					getConnectionSource(), AppStore.class);
		}
		return appStoreDao;
	}
	/**
	 * Although the field and getter are named connectDao and getConnectDao, this DAO serves the
	 * UpdateConnect table.
	 */
	public UpdateConnectDao getConnectDao() throws SQLException {

		if (connectDao == null) {
			connectDao = new UpdateConnectDaoImpl(
					getConnectionSource(), UpdateConnect.class);
		}
		return connectDao;
	}
	
	
	/**
	 * Static, so the file name can be read without a helper instance.
	 */
	public static String getDATABASE_NAME() {
		return DATABASE_NAME;
	}

	public PackDao getPackDao() throws SQLException {
		if (packDao == null) {
			packDao = new PackDaoImpl(getConnectionSource(), Pack.class);
		}

		return packDao;
	}
	public VideoDao getVideoDao() throws SQLException {
		if (videoDao == null) {
			videoDao = new VideoDaoImpl(getConnectionSource(), Video.class);
		}

		return videoDao;
	}

	/**
	 * Passes a null cursor factory so the default cursors are used. Nothing is opened here;
	 * onCreate or onUpgrade runs only when the database is first opened for reading or writing.
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqLiteDatabase,
			ConnectionSource connectionSource) {
		// Tables are created in the listed order inside one try block. If one call throws, the
		// exception is printed, the remaining tables are not created in this call, and onCreate
		// still returns normally.
		try {
			// createTableIfNotExists leaves an existing table and its rows unchanged.
			TableUtils.createTableIfNotExists(connectionSource, City.class);
			TableUtils.createTableIfNotExists(connectionSource, Channel.class);
			TableUtils.createTableIfNotExists(connectionSource, District.class);
			TableUtils.createTableIfNotExists(connectionSource, Hotspot.class);
			
			TableUtils.createTableIfNotExists(connectionSource, TravelLine.class);
			TableUtils.createTableIfNotExists(connectionSource, HotspotDayline.class);
			TableUtils.createTableIfNotExists(connectionSource,
					HotspotDayDetail.class);
			TableUtils.createTableIfNotExists(connectionSource, AppStore.class);
			TableUtils.createTableIfNotExists(connectionSource, UpdateConnect.class);
			TableUtils.createTableIfNotExists(connectionSource, Comment.class);
			TableUtils.createTableIfNotExists(connectionSource, HotspotType.class);
			TableUtils.createTableIfNotExists(connectionSource, Img.class);
			TableUtils.createTableIfNotExists(connectionSource, Pack.class);
			TableUtils.createTableIfNotExists(connectionSource, Video.class);
			TableUtils.createTableIfNotExists(connectionSource, Fav.class);
			TableUtils.createTableIfNotExists(connectionSource, SysCode.class);
			TableUtils.createTableIfNotExists(connectionSource, DynamicBg.class);
			
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase sqLiteDatabase,
			ConnectionSource connectionSource, int oldVer, int newVer) {
		// oldVer and newVer are not read, so every version change drops and recreates all
		// seventeen tables and every stored row is lost. Passing true to dropTable ignores errors
		// such as a missing table, so an older file that lacks a newer table can still be
		// upgraded.
		try {
			TableUtils.dropTable(connectionSource, City.class, true);
			// Uses createTable rather than createTableIfNotExists because the table was dropped on
			// the line before; createTable would throw if the table were still there.
			TableUtils.createTable(connectionSource, City.class);
			
			TableUtils.dropTable(connectionSource, Channel.class, true);
			TableUtils.createTable(connectionSource, Channel.class);
			
			TableUtils.dropTable(connectionSource, District.class, true);
			TableUtils.createTable(connectionSource, District.class);
			
			TableUtils.dropTable(connectionSource, Hotspot.class, true);
			TableUtils.createTable(connectionSource, Hotspot.class);
			
			TableUtils.dropTable(connectionSource, TravelLine.class, true);
			TableUtils.createTable(connectionSource, TravelLine.class);
			
			TableUtils.dropTable(connectionSource, HotspotDayline.class, true);
			TableUtils.createTable(connectionSource, HotspotDayline.class);
			
			TableUtils.dropTable(connectionSource, HotspotDayDetail.class, true);
			TableUtils.createTable(connectionSource, HotspotDayDetail.class);
			
			TableUtils.dropTable(connectionSource,AppStore.class, true);
			TableUtils.createTable(connectionSource, AppStore.class);
			
			TableUtils.dropTable(connectionSource,UpdateConnect.class, true);
			TableUtils.createTable(connectionSource, UpdateConnect.class);
			
			TableUtils.dropTable(connectionSource,Comment.class, true);
			TableUtils.createTable(connectionSource, Comment.class);
			
			TableUtils.dropTable(connectionSource,HotspotType.class, true);
			TableUtils.createTable(connectionSource, HotspotType.class);
			
			TableUtils.dropTable(connectionSource,Img.class, true);
			TableUtils.createTable(connectionSource, Img.class);
			
			TableUtils.dropTable(connectionSource,Pack.class, true);
			TableUtils.createTable(connectionSource, Pack.class);
			
			TableUtils.dropTable(connectionSource,Video.class, true);
			TableUtils.createTable(connectionSource, Video.class);
			
			TableUtils.dropTable(connectionSource,Fav.class, true);
			TableUtils.createTable(connectionSource, Fav.class);
			
			TableUtils.dropTable(connectionSource,SysCode.class, true);
			TableUtils.createTable(connectionSource, SysCode.class);
			
			TableUtils.dropTable(connectionSource,DynamicBg.class, true);
			TableUtils.createTable(connectionSource, DynamicBg.class);
			
		} catch (SQLException e) {
			// A failure stops the remaining drop/create pairs and is only printed; tables after
			// that point are left as they were.
			e.printStackTrace();
		}
		// Logged after the rebuild, whether or not it succeeded.
		Log.d("DB", "-----\ufffd\ufffdDB");
	}

}
