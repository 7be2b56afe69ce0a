/*
 * Adapts one object to many listener interfaces: it holds a target and a payload and forwards each
 * callback to a static helper, passing both along with the callback's own arguments. The kind
 * field picks a branch only in execute and onAddExtra; every other method ignores it. An instance
 * therefore only works for the interfaces whose casts match the target and payload it was built
 * with. apply is the one method with its own logic: it pages events out of a SQLite store across
 * priorities and attaches their metadata.
 */
package app.callback;

import Q0.j;
import Q0.r_2;

import V3.c;

import X0.h;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import androidx.window.embedding.EmbeddingCompat;
import androidx.window.embedding.EmbeddingInterfaceCompat;
import androidx.window.extensions.core.util.function.Consumer;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.ixvovo.openadsdk.video.core.PlayerStateListener;
import com.ixvovo.openadsdk.player.ui.InsightPlayerView;
import com.meishu.sdk.activity.MeishuWebviewActivity;
import com.meishu.sdk.core.utils.p0;
import com.meishu.sdk.core.view.FeedAdOverlayManager;
import com.meishu.sdk.core.view.FeedAdOverlayView;
import com.meishu.sdk.core.view.TouchPoint;
import com.meishu.sdk.core.webview.d;
import com.meishu.sdk.core.webview.jsbridge.bean.InvokeDeepLinkParam;
import com.sigmob.sdk.base.common.ad;
import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.mraid.f;
import com.sigmob.sdk.mraid.k;
import com.sigmob.sdk.mraid.m_2;
import com.sigmob.sdk.videoAd.l_2;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public final class ForwardingCallback implements PlayerStateListener, Y0.a,com.meishu.sdk.core.webview.jsbridge.a.a_2,X0.g, p0.a, com.meishu.sdk.core.webview.b.b_2, Consumer,d.a, FeedAdOverlayView.OnOverlayClickListener,ad.a,m_2.a,l_2 {
	/**
	 * Branch selector, read only by execute (1 or other) and onAddExtra (10, 11 or other).
	 */
	public final int kind;
	/**
	 * Each forwarder casts target and payload to the types its helper expects; a pair that does
	 * not match the method called fails with ClassCastException.
	 */
	public final Object target;
	public final Object payload;

	
	public ForwardingCallback(int kind,Object target,Object payload) {
		this.kind = kind;
		this.target = target;
		this.payload = payload;
	}


	@Override
	public void a(int i, String str) {
		com.meishu.sdk.core.webview.a.a((com.meishu.sdk.core.webview.a) this.target, (InvokeDeepLinkParam) this.payload, i, str);
	}

	@Override
	public void accept(Object obj) {
		EmbeddingCompat.a((EmbeddingInterfaceCompat.EmbeddingCallbackInterface) this.target, (EmbeddingCompat) this.payload, (List) obj);
	}

	@Override
	public Object apply(Object sQLiteDatabase) {
		X0.i sQLiteEventStore = (X0.i) this.target;
		// Overall cap on how many events are returned, read from the store's d.b_3.
		int limit = sQLiteEventStore.d.b_3;
		j context = (j) this.payload;
		// The first batch uses the requested context's own priority, up to the full limit.
		ArrayList events = sQLiteEventStore.j((SQLiteDatabase) sQLiteDatabase, context, limit);
		// Every other priority then fills the remaining room in enum order; e.g. limit 200 with
		// 150 found gives size 50 for the next priority, and once 200 are held size is 0 and the
		// loop stops.
		for (Priority priority : Priority.values()) {
			if (priority != context.c) {
				int size = limit - events.size();
				if (size <= 0) {
					break;
				}
				// The context is rebuilt with the same backend name and b but this priority; a
				// null backend name or priority throws NullPointerException.
				Q0.i contextBuilder = r_2.a();
				String backendName = context.a;
				if (backendName == null) {
					throw new NullPointerException("Null backendName");
				}
				contextBuilder.a = backendName;
				if (priority == null) {
					throw new NullPointerException("Null priority");
				}
				contextBuilder.c = priority;
				contextBuilder.b = context.b;
				events.addAll(sQLiteEventStore.j((SQLiteDatabase) sQLiteDatabase, contextBuilder.a(), size));
			}
		}
		HashMap hashMap = new HashMap();
		// Builds one IN clause from every collected event id, e.g. ids 3 and 7 give event_id IN
		// (3,7).
		StringBuilder sb = new StringBuilder("event_id IN (");
		for (int i = 0; i < events.size(); i++) {
			sb.append(((X0.b) events.get(i)).a);
			if (i < events.size() - 1) {
				sb.append(',');
			}
		}
		sb.append(')');
		// A single query fetches the metadata rows, and each row's name/value pair is grouped into
		// a set under its event id.
		Cursor query = ((SQLiteDatabase) sQLiteDatabase).query("event_metadata", new String[]{"event_id", "name", "value"}, sb.toString(), null, null, null, null);
		// The finally closes the cursor even if reading a row throws.
		try {
			while (query.moveToNext()) {
				long eventId = query.getLong(0);
				Set set = (Set) hashMap.get(Long.valueOf(eventId));
				if (set == null) {
					set = new HashSet();
					hashMap.put(Long.valueOf(eventId), set);
				}
				set.add(new h(query.getString(1), query.getString(2)));
			}
		} finally {
			query.close();
		}
		// Events that have metadata are replaced in place by a copy whose c has every pair added
		// through the builder; the others stay as they are, so order and count are unchanged.
		ListIterator listIterator = events.listIterator();
		while (listIterator.hasNext()) {
			X0.b event = (X0.b) listIterator.next();
			if (hashMap.containsKey(Long.valueOf(event.a))) {
				c builder = event.c.c();
				long eventId = event.a;
				for (h metadata : (Set<h>) hashMap.get(Long.valueOf(eventId))) {
					builder.d(metadata.a, metadata.b);
				}
				listIterator.set(new X0.b(eventId, event.b, builder.f()));
			}
		}
		return events;
	}

	@Override
	public Object execute() {
		switch (this.kind) {
			// Deletes the given event ids in one statement; an empty iterable skips the statement
			// entirely.
			case 1:
				X0.i sQLiteEventStore = (X0.i) ((W0.i) this.target).c_4;
				sQLiteEventStore.getClass();
				Iterable iterable = (Iterable) this.payload;
				if (iterable.iterator().hasNext()) {
					String str = "DELETE FROM events WHERE _id in " + X0.i.m(iterable);
					sQLiteEventStore.g().compileStatement(str).execute();
				}
				return null;
			// Any other kind treats payload as a map from string key to integer count and passes
			// each pair to the store's k with reason INVALID_PAYLOD.
			default:
				W0.i uploader = (W0.i) this.target;
				uploader.getClass();
				for (Map.Entry entry : (Set<Map.Entry>) ((HashMap) this.payload).entrySet()) {
					((X0.i) uploader.i).k(((Integer) entry.getValue()).intValue(), LogEventDropped.Reason.INVALID_PAYLOD, (String) entry.getKey());
				}
				return null;
		}
	}

	@Override
	public void onAddExtra(Object obj) {
		// Kinds 10 and 11 go to two different helpers, the second taking a String target; any
		// other kind treats target as a JSONObject.
		switch (this.kind) {
			case 10:
				com.sigmob.sdk.manager.b.f((com.sigmob.sdk.manager.b) this.target, (BaseAdUnit) this.payload, obj);
				return;
			case 11:
				com.sigmob.sdk.manager.b.d((String) this.target, (BaseAdUnit) this.payload, obj);
				return;
			default:
				com.sigmob.sdk.mraid.a.b((JSONObject) this.target, (BaseAdUnit) this.payload, obj);
				return;
		}
	}

	@Override
	public void onDownloadStart() {
		MeishuWebviewActivity.r((MeishuWebviewActivity) this.target, (com.meishu.sdk.core.webview.m_2) this.payload);
	}

	@Override
	public void onFailure(f failure) {
		com.sigmob.sdk.mraid.c.a((com.sigmob.sdk.mraid.c) this.target, (k) this.payload, failure);
	}

	@Override
	public void onOverlayClick(boolean z, boolean z2, TouchPoint touchPoint, TouchPoint touchPoint2, int i, String str) {
		FeedAdOverlayManager.a((FeedAdOverlayManager) this.target, (View) this.payload, z, z2, touchPoint, touchPoint2, i, str);
	}

	@Override
	public void onVideoAdRewarded(WindRewardInfo windRewardInfo, String str) {
		// Argument order differs from the other forwarders: payload goes first and target third.
		WindRewardVideoAd.k((l_2) this.payload, windRewardInfo, (WindRewardVideoAd) this.target, str);
	}

	@Override
	public void onPlayerStateChanged(com.ixvovo.openadsdk.video.core.PlayerSession playerSession, com.ixvovo.openadsdk.video.core.PlayerState playerState) {
		// Passes both the session captured at construction and the session reported by this event.
		InsightPlayerView.dispatchSessionState((InsightPlayerView) this.target, (com.ixvovo.openadsdk.video.core.PlayerSession) this.payload, playerSession, playerState);
	}

	@Override
	public void a(boolean z) {
		com.meishu.sdk.core.webview.jsbridge.a.a((com.meishu.sdk.core.webview.jsbridge.a) this.target, (com.meishu.sdk.core.webview.jsbridge.a.a_2) this.payload, z);
	}

	@Override
	public void a(boolean z, int i) {
		com.meishu.sdk.meishu_ad.splash.l_2.a((com.meishu.sdk.meishu_ad.splash.l_2) this.target, (com.meishu.sdk.meishu_ad.splash.l_2.a) this.payload, z, i);
	}
}
