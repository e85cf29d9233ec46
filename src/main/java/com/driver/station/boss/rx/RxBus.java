package com.driver.station.boss.rx;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tag-keyed event bus: each register call gets its own observable for the tag, and a post reaches
 * every observable registered for that tag at that moment. Nothing is replayed to later
 * registrations.
 */
public class RxBus {

    private static final RxBus instance = new RxBus();

    private final ConcurrentHashMap<Object, List<Subject<Object>>> subjects = new ConcurrentHashMap<>();

    private RxBus() {
    }

    public static RxBus getInstance() {
        return instance;
    }

    public Observable<Object> register(Object tag) {
        // Serialized so posts from several threads reach each subscriber one at a time.
        Subject<Object> subject = PublishSubject.create().toSerialized();
        // computeIfAbsent creates the tag's list atomically; the copy-on-write list lets post
        // iterate while others register or unregister.
        subjects.computeIfAbsent(tag, key -> new CopyOnWriteArrayList<>()).add(subject);
        return subject;
    }

    /**
     * True while at least one observable is registered for the tag.
     */
    public boolean registered(Object tag) {
        List<Subject<Object>> list = subjects.get(tag);
        return list != null && !list.isEmpty();
    }

    /**
     * Completes and drops the observable that register returned for the tag.
     */
    public void unregister(Object tag, Observable<?> observable) {
        List<Subject<Object>> list = subjects.get(tag);
        if (list == null) {
            return;
        }
        for (Subject<Object> subject : list) {
            // Identity test: only the exact object register returned matches, not one derived from
            // it by operators.
            if (subject == observable) {
                list.remove(subject);
                subject.onComplete();
            }
        }
        // Drops the entry once its list is empty, so registered() turns false and tags do not pile
        // up.
        subjects.computeIfPresent(tag, (key, l) -> l.isEmpty() ? null : l);
    }

    /**
     * Posts the tag itself as the content.
     */
    public void post(String tag) {
        post(tag, tag);
    }

    public void post(Object tag, Object content) {
        List<Subject<Object>> list = subjects.get(tag);
        // Posting to a tag with no registrations does nothing.
        if (list == null) {
            return;
        }
        for (Subject<Object> subject : list) {
            subject.onNext(content);
        }
    }
}
