/*
 * Receives scan messages on a Handler and files each JunkItem into the activity's junkGroups by
 * message code. Code 2 goes to group 0, code 3 to group 1, code 8 to group 2, code 16 to group 3
 * and code 7 to group 4. Accepted items add their size to activity.junkSize and send a size
 * message. Code 1 refreshes the size text and code 6 shows the result fragment. After every
 * message, including unknown codes, a ScanTask is posted so the scan screen refreshes its labels.
 * The activity is held weakly, and messages are dropped once it is gone or finishing.
 */
package com.crystal.psp.cc.clean.junk;

import android.os.Handler;
import android.os.Message;

import com.crystal.psp.cc.clean.R;
import com.crystal.psp.cc.clean.junk.model.BaseJunk;
import com.crystal.psp.cc.clean.junk.model.EmptyJunk;
import com.crystal.psp.cc.clean.junk.model.JunkAppGroup;
import com.crystal.psp.cc.clean.junk.model.JunkCategory;
import com.crystal.psp.cc.clean.junk.model.JunkItem;
import com.crystal.psp.cc.clean.junk.model.JunkMergeList;
import com.crystal.psp.cc.clean.junk.model.JunkStats;
import com.crystal.psp.cc.clean.omsdua.bean.RunningProcessBean;

import java.lang.ref.WeakReference;

class JunkMessageHandler extends Handler {
	private static final String logTag = JunkMessageHandler.class.getSimpleName();
	/**
	 * A weak reference, so pending messages do not keep a closed activity alive.
	 */
	private WeakReference<JCActivity> activityRef;

	JunkMessageHandler(JCActivity activity) {
		activityRef = new WeakReference<JCActivity>(activity);
	}

	@Override
	public void handleMessage(Message msg) {
		JCActivity activity = activityRef.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
			case 1:
				if (msg.obj != null) {
					((Long) msg.obj).longValue();
					activity.updateJunkSizeText();
				}
				break;
			case 2:
				if (msg.obj != null) {
					boolean selected;
					JunkItem junk = (JunkItem) msg.obj;
					if (junk.checkable) {
						// Level-2 items become single EmptyJunk rows. Other levels become
						// JunkCategory entries.
						if (junk.level == 2) {
							EmptyJunk ej = new EmptyJunk();
							selected = true;
							// Any whitelist path equal to the item's path leaves the row
							// unchecked. Null paths never match.
							for (String whitelistPath : JCActivity.whiteListPaths) {
								if (whitelistPath != null && junk.path != null && whitelistPath.equals(junk.path)) {
									selected = false;
								}
							}
							ej.setValue(junk);
							ej.setSelected(selected);
							// With no groups the row is discarded, but its size is still added
							// below.
							if (activity.junkGroups != null && activity.junkGroups.size() > 0) {
								// System cache kinds 1 and 7 are relabeled and inserted at the top
								// of group 0.
								if (junk.kind == 1 || junk.kind == 7) {
									junk.groupKey = activity.getString(R.string.system_cache);
									junk.path = activity.getString(R.string.system_cache);
									((JunkMergeList) activity.junkGroups.get(0)).add(ej, 0);
								} else {
									// Kind 41 is relabeled as custom scan. It goes in at index 1
									// when group 0 already starts with a kind 1 or 7 item, and at
									// index 0 when group 0 holds other items.
									if (junk.kind == 41) {
										// When group 0 is empty only the labels are changed here.
										if (((JunkMergeList) activity.junkGroups.get(0)).getItems().size() == 0) {
											junk.groupKey = activity.getString(R.string.customscan_title);
											junk.path = activity.getString(R.string.customscan_title);
										} else if (
												((JunkItem) ((BaseJunk)((JunkMergeList)
												activityRef.get().junkGroups.get(0)).getItems().get(0)).getValue()).kind == 1 ||
												((JunkItem) ((BaseJunk)((JunkMergeList)
												activityRef.get().junkGroups.get(0)).getItems().get(0)).getValue()).kind == 7) {
											junk.groupKey = activity.getString(R.string.customscan_title);
											junk.path = activity.getString(R.string.customscan_title);
											((JunkMergeList) activity.junkGroups.get(0)).add(ej, 1);
										} else {
											junk.groupKey = activity.getString(R.string.customscan_title);
											junk.path = activity.getString(R.string.customscan_title);
											((JunkMergeList) activity.junkGroups.get(0)).add(ej, 0);
										}
									}
									((JunkMergeList) activity.junkGroups.get(0)).add(ej);
								}
							}
						} else {
							JunkCategory category = new JunkCategory();
							selected = true;
							// Kind 1 is renamed to the system cache label before the whitelist
							// check. Its running processes become child entries through
							// JCActivity.toProcessJunk.
							if (junk.kind == 1) {
								junk.path = activity.getString(R.string.system_cache);
								junk.groupKey = activity.getString(R.string.system_cache);
								for (RunningProcessBean process : junk.runningProcesses) {
									category.addEntry(JCActivity.toProcessJunk(process));
								}
							}
							for (String whitelistPath : JCActivity.whiteListPaths) {
								if (whitelistPath != null && junk.path != null && whitelistPath.equals(junk.path)) {
									selected = false;
								}
							}
							category.setValue(junk);
							category.setSelected(selected);
							if (activity.junkGroups != null && activity.junkGroups.size() > 0) {
								((JunkMergeList) activity.junkGroups.get(0)).addCategory(category);
							}
						}
						// Counted for every checkable item in this case, whether or not a row was
						// added.
						activity.junkSize += junk.size;
						activity.sendSizeMessage(activity.junkSize);
					}
				}
				break;
			case 3:
				if (msg.obj != null) {
					JunkItem junk = (JunkItem) msg.obj;
					if (junk.checkable) {
						EmptyJunk ej = new EmptyJunk();
						ej.setValue(junk);
						ej.setSelected(true);
						// Size is counted only when group 1 exists, unlike code 2.
						if (activity.junkGroups != null && activity.junkGroups.size() > 1) {
							((JunkMergeList) activity.junkGroups.get(1)).add(ej);
							activity.junkSize += junk.size;
							activity.sendSizeMessage(activity.junkSize);
						}
					}
				}
				break;
			case 5:
				if (msg.obj != null) {
					
				}
				break;
			case 6:
				activity.showResultFragment();
				break;
			case 7:
				if (msg.obj != null) {
					JunkItem junk = (JunkItem) msg.obj;
					// Items without a groupKey are skipped, because merging depends on it.
					if (junk.groupKey != null && junk.checkable) {
						EmptyJunk ej = new EmptyJunk();
						ej.setValue(junk);
						ej.setSelected(true);
						if (activity.junkGroups != null && activity.junkGroups.size() > 4) {
							boolean isNew = true;
							// Every existing row with the same groupKey absorbs the new size
							// instead of getting a duplicate row.
							for (BaseJunk item : ((JunkMergeList) activity.junkGroups.get(4)).items) {
								if (((JunkItem) item.getValue()).groupKey != null &&
										junk.groupKey != null && ((JunkItem) item
										.getValue()).groupKey.equals(junk.groupKey)) {
									((JunkItem) item.getValue()).size += junk.size;
									isNew = false;
								}
							}
							// On a merge the group's JunkStats total is raised as well. New rows
							// are added as rows instead.
							if (!isNew) {
								((JunkStats) ((JunkMergeList) activity.junkGroups.get(4)).getValue()).totalSize += junk.size;
							} else {
								// Clipboard items go to the front of group 4, and others to the
								// end.
								if (((JunkItem) ej.getValue()).fromClipboard) {
									((JunkMergeList) activity.junkGroups.get(4)).add(ej, 0);
								} else {
									((JunkMergeList) activity.junkGroups.get(4)).add(ej);
								}
							}
							activity.junkSize += junk.size;
							activity.sendSizeMessage(activity.junkSize);
						}
					}
				}
				break;
			case 8:
				if (msg.obj != null) {
					JunkItem item = (JunkItem) msg.obj;
					JunkAppGroup group = new JunkAppGroup();
					boolean selected = true;
					// No checkable test here. An item whose path matches a scan path starts
					// unchecked, and each app group starts with the item's package name.
					for (String scanPath : JCActivity.scanPaths) {
						if (scanPath == null || item.path == null || !scanPath.equals(item.path)) {
							continue;
						}
						selected = false;
					}
					group.setValue(item);
					group.setSelected(selected);
					group.getPackageNames().add(item.packageName);
					if (activity.junkGroups != null && activity.junkGroups.size() > 2) {
						((JunkMergeList) activity.junkGroups.get(2)).add(group);
						activity.junkSize += item.size;
						activity.sendSizeMessage(activity.junkSize);
					}
				}
				break;
			case 16:
				if (msg.obj != null) {
					JunkItem junk = (JunkItem) msg.obj;
					if (junk.checkable) {
						boolean selected = true;
						// Residue path matches leave the row unchecked.
						for (String residuePath : JCActivity.residuePaths) {
							if (residuePath == null || junk.path == null || !residuePath.equals(junk.path)) {
								continue;
							}
							selected = false;
						}
						// Only level-2 residues get a row in group 3, but every checkable residue
						// is counted in the size below.
						if (junk.level == 2) {
							EmptyJunk ej = new EmptyJunk();
							ej.setValue(junk);
							ej.setSelected(selected);
							if (activity.junkGroups != null && activity.junkGroups.size() > 3) {
								((JunkMergeList) activity.junkGroups.get(3)).add(ej);
							}
						}
						activity.junkSize += junk.size;
						activity.sendSizeMessage(activity.junkSize);
					}
				}
				break;
		}
		// Runs for every message that reaches this point, so the scan labels refresh even for
		// codes with no case.
		JCScanFragment.postScanEvent();
		super.handleMessage(msg);
	}
}
