package com.apps.managers;

import o7.a_2;
import o7.c_2;

/**
 * Model class for deserialization of gson
 */
public class Cd {
    /**
     * Every field is kept as a raw string; nothing here parses numbers or codes, so callers must
     * handle null or non-numeric values themselves.
     */
    @a_2
    @c_2("alrt")
    private String alrt;
    @a_2
    @c_2("cd")
    private String cd;
    @a_2
    @c_2("dir")
    private String dir;
    @a_2
    @c_2("hm")
    private String hm;
    @a_2
    @c_2("hr")
    private String hr;
    @a_2
    @c_2("p")
    private String p;
    @a_2
    @c_2("qpf")
    private String qpf;
    @a_2
    @c_2("sm")
    private String sm;
    @a_2
    @c_2("sp")
    private String sp;
    @a_2
    @c_2("tp")
    private String tp;
    @a_2
    @c_2("wh")
    private String wh;
    @a_2
    @c_2("wt")
    private String wt;

    /**
     * Plain accessors follow. Each getter returns the stored string unchanged, and each setter
     * replaces it without validation.
     */
    public String getAlrt() {
        return alrt;
    }

    public String getCd() {
        return cd;
    }

    public String getDir() {
        return dir;
    }

    public String getHm() {
        return hm;
    }

    public String getHr() {
        return hr;
    }

    public String getP() {
        return p;
    }

    public String getQpf() {
        return qpf;
    }

    public String getSm() {
        return sm;
    }

    public String getSp() {
        return sp;
    }

    public String getTp() {
        return tp;
    }

    public String getWh() {
        return wh;
    }

    public String getWt() {
        return wt;
    }

    public void setAlrt(String alrt) {
        this.alrt = alrt;
    }

    public void setCd(String cd) {
        this.cd = cd;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public void setHm(String hm) {
        this.hm = hm;
    }

    public void setHr(String hr) {
        this.hr = hr;
    }

    public void setP(String p) {
        this.p = p;
    }

    public void setQpf(String qpf) {
        this.qpf = qpf;
    }

    public void setSm(String sm) {
        this.sm = sm;
    }

    public void setSp(String sp) {
        this.sp = sp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public void setWh(String wh) {
        this.wh = wh;
    }

    public void setWt(String wt) {
        this.wt = wt;
    }
}
