/*
 * Holds one shared list of InterVer implementations: ClientStart.inject adds to it and
 * UsedToDialog reads it.
 */
package plm.bs.omd.versionrule.client.pubimpl;

import java.util.ArrayList;

import plm.bs.omd.versionrule.client.itf.InterVer;

public class InterVerManager
{
	private static InterVerManager interManager = null;

	private ArrayList<InterVer> interVerList = new ArrayList<InterVer>();

	private InterVerManager()
	{

	}

	/**
	 * Created lazily without locking; after the first call, every call returns the same instance.
	 */
	public static InterVerManager getInstance()
	{
		if (interManager == null)
		{
			interManager = new InterVerManager();
		}

		return interManager;
	}

	/**
	 * 注册接口实现
	 */
	public void registerInter(InterVer interVer)
	{
		interVerList.add(interVer);
	}

	/**
	 * 返回被注册的接口实现
	 */
	public ArrayList<InterVer> getInterVerList()
	{
		// The live list is returned, so a caller's changes alter the registry itself.
		return interVerList;
	}
}
