package com.valdarix.treasure.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A prize the user collects pieces of; isCombine is 1 when the pieces can be merged, 2 if not.
 */
public class ChipBoxItem {
    private String name;
    private int id;
    private String img;
    private String remark;
    private String percent;
    private int isCombine;
    private List<Piece> pieceList = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public int getIsCombine() {
        return isCombine;
    }

    public void setIsCombine(int isCombine) {
        this.isCombine = isCombine;
    }

    public List<Piece> getPieceList() {
        return pieceList;
    }

    public void setPieceList(List<Piece> pieceList) {
        this.pieceList = pieceList;
    }

    /**
     * One kind of piece of a prize: its number (no) and how many the user holds (num).
     */
    public static class Piece {
        public int id;
        public int userId;
        public int dollId;
        public int pieceId;
        public int num;
        public int no;
        public int all;

        public int getNo() {
            return no;
        }
    }
}
