/*
 * DAO contract for Comment rows with Long ids, adding nothing to BaseDao.
 */
package cn.com.zalvidor.android.hntour.dao;

import cn.com.zalvidor.android.hntour.domain.Comment;

public interface Commentdao extends BaseDao<Comment, Long> {

}
