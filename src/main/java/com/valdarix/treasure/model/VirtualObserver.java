package com.valdarix.treasure.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The watchers of a game room: their count and their list (empty at first).
 */
public class VirtualObserver {
    private int obNum;
    private List<Observer> observerList = new ArrayList<>();

    public int getObNum() {
        return obNum;
    }

    public void setObNum(int obNum) {
        this.obNum = obNum;
    }

    public List<Observer> getObserverList() {
        return observerList;
    }

    public void setObserverList(List<Observer> observerList) {
        this.observerList = observerList;
    }

    /**
     * A watcher of a game room.
     */
    public static class Observer {
        private String avatar;
        private String niceName;

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setNiceName(String niceName) {
            this.niceName = niceName;
        }
    }
}
