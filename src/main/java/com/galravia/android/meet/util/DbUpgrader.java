/*
 * Schema migration for the xUtils database: given the stored version, it adds the columns that
 * each later version brought to the article, document and user tables. Entry is at the old
 * version, so from 7 the steps for 7, 8 and 9 run in order. Each step is wrapped so that a failing
 * ALTER, such as one for a column that already exists, is printed and later steps still run. An
 * old version outside 1 to 9 changes nothing.
 */
package com.galravia.android.meet.util;

import android.database.SQLException;

import com.galravia.android.meet.models.Document;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.DbUtils.DbUpgradeListener;
import com.lidroid.xutils.exception.DbException;

class DbUpgrader implements DbUpgradeListener
{
	@Override
	public void onUpgrade(DbUtils db, int oldVersion, int newVersion)
	{
		Logger.log("oldVersion:" + oldVersion + ",newVersion:" + newVersion);
		// Each case falls through so that every later upgrade step runs as well
		switch (oldVersion)
		{
			case 1 :

				// The statements share one try, so if the first ALTER throws, the second in this
				// block is skipped while the blocks after it still run.
				try
				{
					db.getDatabase().execSQL("alter table article add content varchar(255)");
					db.getDatabase().execSQL("alter table article add token varchar(255)");
				}
				catch (Exception e)
				{
					e.printStackTrace();

				}

				try
				{
					db.getDatabase().execSQL("alter table document add recordContent varchar(255)");
					db.getDatabase().execSQL("alter table document add token varchar(255)");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			case 2 :
				try
				{
					db.getDatabase().execSQL("alter table article add music varchar(255)");
					db.getDatabase().execSQL("alter table article add music_title varchar(255)");
					db.getDatabase().execSQL("alter table article add music_author varchar(255)");
					db.getDatabase().execSQL("alter table article add music_type varchar(255)");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				try
				{
					db.getDatabase().execSQL("alter table document add localMusic varchar(255)");
					db.getDatabase().execSQL("alter table document add remoteMusic varchar(255)");
					db.getDatabase().execSQL("alter table document add music_title varchar(255)");
					db.getDatabase().execSQL("alter table document add music_author varchar(255)");
					db.getDatabase().execSQL("alter table document add music_type varchar(255)");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

			case 3 :

				try
				{
					// Rechecks the document music columns: the select throws when localMusic is
					// missing, and only then are the five columns added, so a document table that
					// still lacks them gets them here.
					if (db.tableIsExist(Document.class))
					{
						try
						{
							db.getDatabase().execSQL("select * from document where localMusic = ''");
						}
						catch (SQLException e)
						{
							e.printStackTrace();

							try
							{
								db.getDatabase().execSQL("alter table document add localMusic varchar(255)");
								db.getDatabase().execSQL("alter table document add remoteMusic varchar(255)");
								db.getDatabase().execSQL("alter table document add music_title varchar(255)");
								db.getDatabase().execSQL("alter table document add music_author varchar(255)");
								db.getDatabase().execSQL("alter table document add music_type varchar(255)");
							}
							catch (Exception ex)
							{
								ex.printStackTrace();
							}
						}
					}
				}
				catch (DbException e)
				{
					e.printStackTrace();
				}

			case 4 :
				// Only android.database.SQLException is caught in this step and the next two,
				// unlike the broader catches in the other steps.
				try
				{
					db.getDatabase().execSQL("alter table user add email varchar(255)");
					db.getDatabase().execSQL("alter table document add publish_count int");
				}
				catch (SQLException e)
				{
					e.printStackTrace();
				}

			case 5 :
				try
				{
					db.getDatabase().execSQL("alter table document add isCreateUpload boolean");
					db.getDatabase().execSQL("alter table document add localToken varchar(255)");
				}
				catch (SQLException e1)
				{
					e1.printStackTrace();
				}
			case 6 :
				try
				{
					db.getDatabase().execSQL("alter table document add templateType int");
					db.getDatabase().execSQL("alter table document add templateTypeSpeed int");
				}
				catch (SQLException e2)
				{
					e2.printStackTrace();
				}
				try
				{
					db.getDatabase().execSQL("alter table article add templateType int");
					db.getDatabase().execSQL("alter table article add templateTypeSpeed int");
				}
				catch (SQLException e2)
				{
					e2.printStackTrace();
				}
			case 7 :
				try
				{
					db.getDatabase().execSQL("alter table document add owner_count int");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}

				try
				{
					db.getDatabase().execSQL("alter table article add owner_count int");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			case 8 :
				// Runs without a try, so an exception thrown from here leaves onUpgrade before the
				// version 9 columns are added.
				AppUtils.upgradeTables(db);
			case 9 :
				try
				{
					db.getDatabase().execSQL("alter table article add lookedItem int");
					db.getDatabase().execSQL("alter table article add lookMode int");
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
		}
	}
}
