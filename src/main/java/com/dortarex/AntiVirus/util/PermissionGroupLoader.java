/*
 * Builds the permission groups shown for one package, with getGroups driving the steps.
 * loadPermissions gathers the permissions requested by every package that shares the target's uid.
 * groupPermissions then keeps the dangerous and normal ones, files them by permission group with
 * each list kept sorted, and joins their labels into one text per group. Each dangerous group
 * becomes a PermissionItem holding the group label and that text. The permissions list, the groups
 * list and the label maps are rebuilt on each getGroups call and shared between these steps.
 */
package com.dortarex.AntiVirus.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.PermissionGroupInfo;
import android.content.pm.PermissionInfo;

import com.dortarex.AntiVirus.SystemMng.PermissionItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PermissionGroupLoader {
	private Context context;//上下文对象
	private String packageName;//包名
	private PackageManager packageManager;//包管理器
	/**
	 * Key used for permissions that declare no group.
	 */
	private String defaultGroup = "DefaultGrp";//默认名称
	private String defaultLabel;//默认标签
	private List<PermissionInfo> permissions;//权限信息组件
	private List<PermissionItem> groups;//权限项目列表
	
	////下面是分组管理权限的对象
	//危险级权限组名(权限组名称,权限描述)
	private Map<String, String> dangerousGroupLabels;
	//普通级权限组名(权限组名称,权限描述)
    private Map<String, String> normalGroupLabels;
    //权限组标签集合(权限组名称,权限组描述)
    private HashMap<String,String> labelCache;

	// 构造器
    public PermissionGroupLoader(Context context, String packageName)
	{
		this.context = context;
		this.packageName = packageName;
		this.packageManager = context.getPackageManager();
	}
	
    //加载应用所申请访问权限
	private final void loadPermissions(String pkgName)
	{
		// The list is reset first, so an unknown package or missing application info leaves an
		// empty list and therefore no groups.
		permissions = new ArrayList<PermissionInfo>();
		Set<PermissionInfo> permSet = new HashSet<PermissionInfo>();
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS);
		} catch (NameNotFoundException nnfe) {
			return;
		}
		int uid = -1;
		if(packageInfo.applicationInfo == null) //appliactionInfo is null
		{
			//getPackageInfo cann't get the info, return;
			return;
		}
		uid = packageInfo.applicationInfo.uid;
		if(uid != -1) {
		    collectPermissions(uid, permSet);
		}
		// The set's iteration order is arbitrary; order within a group is restored by the sorted
		// insert in groupPermissions.
		for(Iterator<PermissionInfo> iter = permSet.iterator(); iter.hasNext(); permissions.add(iter.next()));
	}
	
    //获取所申请权限
	private final void collectPermissions(int uid, Set<PermissionInfo> permSet)
	{
		final PackageManager pm = packageManager;
		// A package with a shared user id shares its uid with other packages, so their requested
		// permissions are merged in too.
		String[] packages = pm.getPackagesForUid(uid);
		if (packages == null || packages.length == 0) {
			return;
		}
		for (String pkgName : packages) {
			PackageInfo pkgInfo;
			try {
				pkgInfo = pm.getPackageInfo(pkgName, PackageManager.GET_PERMISSIONS);
			} catch (NameNotFoundException ex) {
				continue;
			}
			if (pkgInfo == null || pkgInfo.requestedPermissions == null) {
				continue;
			}
			String[] perms = pkgInfo.requestedPermissions;
			if (perms == null || perms.length == 0) {
				continue; 
			}
			for (String perm : perms) {
				try {
					// Permissions the system does not know throw NameNotFoundException and are
					// skipped.
					PermissionInfo permInfo = pm.getPermissionInfo(perm, 0);
					if (permInfo != null) {
						permSet.add(permInfo);
					}
				} catch (NameNotFoundException nnfe) {
				}
			}
		}
	}
	
	//安全性权限分组
	private final void groupPermissions(List<PermissionInfo> perms)
	{
		// The default group is seeded with defaultLabel, so getGroupLabel answers it from the
		// cache without a lookup.
		labelCache = new HashMap<String,String>();
		labelCache.put(defaultGroup, defaultLabel);
        dangerousGroupLabels = new HashMap<String, String>();
        normalGroupLabels = new HashMap<String, String>();
	    Map<String, List<PermissionInfo>> dangerousPerms = new HashMap<String, List<PermissionInfo>>();
        Map<String, List<PermissionInfo>> safePerms = new HashMap<String, List<PermissionInfo>>();
        PermissionLabelComparator comparator = new PermissionLabelComparator(packageManager);
        if(perms != null){
			for(PermissionInfo permInfo : perms) {
				// Only dangerous and normal permissions are grouped, by their base level without the
				// flag bits; any other protection level is dropped.
				int level = permInfo.protectionLevel & PermissionInfo.PROTECTION_MASK_BASE;
				boolean perm = ((level == PermissionInfo.PROTECTION_DANGEROUS)
						|| (level == PermissionInfo.PROTECTION_NORMAL));
				if (perm) {
			    	Map<String, List<PermissionInfo>> mmap = null;
			    	if (level == PermissionInfo.PROTECTION_DANGEROUS) {
						mmap = dangerousPerms;
			    	} else {
						mmap = safePerms;
			    	}
			    	String grpName = permInfo.group == null ? defaultGroup : permInfo.group;
			    	List<PermissionInfo> grpPermsList = mmap.get(grpName);
			    	if(grpPermsList == null) {
						grpPermsList = new ArrayList<PermissionInfo>();
						mmap.put(grpName, grpPermsList);
						grpPermsList.add(permInfo);
			    	} else {
						// binarySearch keeps each list sorted under the comparator. A result of -3
						// means insertion point 2, computed as -(-3) - 1. A non-negative result
						// means an equal entry already exists, so the permission is not added.
						int idx = Collections.binarySearch(grpPermsList, permInfo, comparator);
						if(idx < 0) {
							idx = -idx - 1;
							grpPermsList.add(idx, permInfo);
						}
			    	}
				}
			}
			
			buildGroupLabels(dangerousPerms, dangerousGroupLabels);
			buildGroupLabels(safePerms, normalGroupLabels);
			
			// Only dangerous groups become items, and any group whose label lookup gives null is
			// left out.
			for(Iterator<String> iter = dangerousGroupLabels.keySet().iterator(); iter.hasNext();){
				String key = iter.next();
		        CharSequence chs = getGroupLabel(key);
		        if(chs != null){
					PermissionItem item = new PermissionItem();
					item.setGroupName(chs.toString());
					item.setInfo(dangerousGroupLabels.get(key));
					groups.add(item);
		        }
			}
		}
	}
	
	//查找权限项关联标签
	private final void buildGroupLabels(Map<String, List<PermissionInfo>> input, Map<String, String> groupLabels)
	{
		// Each group's permission labels are joined with commas, and a trailing period is dropped
		// from the text so far before each append. For example, "read contacts." then "send SMS"
		// gives "read contacts,send SMS". A null first label is skipped, so the next label starts
		// the text, and a group with no label at all gets no entry.
		if((input == null) || (groupLabels == null)) return;
		for(Iterator<String> iter = input.keySet().iterator(); iter.hasNext();){
			String grpName = iter.next();
			List<PermissionInfo> permList = input.get(grpName);
			if(permList == null) continue;
			CharSequence permListLabel = null;
			for(PermissionInfo permInfo : permList){
			    CharSequence label = permInfo.loadLabel(packageManager);
			    if(permListLabel == null) {
					permListLabel = label == null ? null : label.toString();
			    } else {
					int preLen = permListLabel == null ? 0 : permListLabel.length();
						if(preLen == 0) {
						permListLabel = null;
					} else {	
						if(permListLabel.charAt(preLen-1) == '.') {
							permListLabel = permListLabel.subSequence(0, preLen -1);
						}
					}
						if(label != null) {
							permListLabel = String.format("%1$s,%2$s", permListLabel, label.toString());
					}
				}
			}
			if(permListLabel != null) {
			    groupLabels.put(grpName, permListLabel.toString());
			}
		}
	}

	/**
	 * Returns defaultLabel for a null name and a cached label when one is present. Otherwise it
	 * loads the group's label from PackageManager and caches it; an unknown group yields null.
	 */
	private final CharSequence getGroupLabel(String grpName)
	{
		if(grpName == null) {
			return defaultLabel;
		}
		CharSequence chs = labelCache.get(grpName);
		if(chs != null) {
			return chs;
		}
		PermissionGroupInfo grpInfo = null;
		try {
			grpInfo = packageManager.getPermissionGroupInfo(grpName, 0);
		} catch (NameNotFoundException nnfe) {
			return chs;
		}
		chs = grpInfo.loadLabel(packageManager).toString();
		labelCache.put(grpName, chs.toString());
		return chs;
	}
	
	/**
	 * Each call rebuilds the list from the current package state.
	 */
	public final List<PermissionItem> getGroups(){
		groups = new ArrayList<PermissionItem>();
		loadPermissions(packageName);
		groupPermissions(permissions);
		return groups;
	}
	
	/**
	 * Returns the raw permission names requested by this package alone, without the shared-uid
	 * merge, or null if the package is not found.
	 */
	public final String[] getRequestedPermissions()
	{
		PackageInfo packageInfo = null;
		try {
			packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
			if(null == packageInfo)
				return null;
		} catch (NameNotFoundException nnfe) {
			return null;
		}
		return packageInfo.requestedPermissions;
	}
}
