/*
 * Converts latitude/longitude pairs among the wgs, gcj and bd forms named in the methods, and
 * every result is an array of {lat, lon}. wgs2gcj shifts the point by 105 in longitude and 35 in
 * latitude, feeds it to two trigonometric polynomials, and turns those offsets into degrees using
 * the ellipsoid values a and ee. gcj2bd takes the point's polar form, perturbs its radius and
 * angle with x_pi terms and adds fixed offsets, while bd2gcj applies the opposite steps. wgs2bd
 * chains wgs2gcj and gcj2bd.
 */
package com.jallatix.services;

import static java.lang.Math.abs;
import static java.lang.Math.atan2;
import static java.lang.Math.cos;
import static java.lang.Math.sin;
import static java.lang.Math.sqrt;

public class GPS2BaiduUtils {
    static double pi = 3.14159265358979324;
    //北京54坐标系长半轴a=6378245
    static double a = 6378245.0;
    //第一偏心率的平方
    static double ee = 0.00669342162296594323;

    /**
     * An instance method, unlike the static conversions, so callers need an object, as main
     * creates one.
     */
    public double[] wgs2bd(double wgsLat, double wgsLon) {
        double[] gcj = wgs2gcj(wgsLat, wgsLon);
        return gcj2bd(gcj[0], gcj[1]);
    }

    /**
     * Despite the parameter names, this receives gcj coordinates, as wgs2bd passes it the output
     * of wgs2gcj.
     */
    public static double[] gcj2bd(double wgsLat, double wgsLon) {
        double x = wgsLon, y = wgsLat;
        // The radius is nudged by a sine term and the angle by a cosine term, both scaled through
        // x_pi, before the point is rebuilt and offset by 0.0065 in longitude and 0.006 in
        // latitude.
        double z = sqrt(x * x + y * y) + 0.00002 * sin(y * x_pi);
        double theta = atan2(y, x) + 0.000003 * cos(x * x_pi);
        double bd_lon = z * cos(theta) + 0.0065;
        double bd_lat = z * sin(theta) + 0.006;
        return new double[]{bd_lat, bd_lon};
    }

    public static double[] bd2gcj(double bdLat, double bdLon) {
        // Removes the fixed offsets first, then subtracts perturbations computed from the shifted
        // point, so a round trip through gcj2bd comes back close to the start but not exactly.
        double x = bdLon - 0.0065, y = bdLat - 0.006;
        double z = sqrt(x * x + y * y) - 0.00002 * sin(y * x_pi);
        double theta = atan2(y, x) - 0.000003 * cos(x * x_pi);
        double gg_lon = z * cos(theta);
        double gg_lat = z * sin(theta);
        return new double[]{gg_lat, gg_lon};
    }

    public static double[] wgs2gcj(double wgsLat, double wgsLon) {
        double mgLat;
        double mgLon;
        double dLat = transformLat(wgsLon - 105.0, wgsLat - 35.0);
        double dLon = transformLon(wgsLon - 105.0, wgsLat - 35.0);
        double radLat = wgsLat / 180.0 * pi;
        double magic = sin(radLat);
        magic = 1 - ee * magic * magic;
        double sqrtMagic = sqrt(magic);
        // Divides each offset by a radius to get degrees: latitude uses a(1-ee)/magic^1.5 and
        // longitude uses a/sqrt(magic)·cos(lat).
        dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sqrtMagic) * pi);
        dLon = (dLon * 180.0) / (a / sqrtMagic * cos(radLat) * pi);
        mgLat = wgsLat + dLat;
        mgLon = wgsLon + dLon;
        return new double[]{mgLat, mgLon};
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * sqrt(abs(x));
        ret += (20.0 * sin(6.0 * x * pi) + 20.0 * sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * sin(y * pi) + 40.0 * sin(y / 3.0 * pi)) * 2.0 / 3.0;
        ret += (160.0 * sin(y / 12.0 * pi) + 320 * sin(y * pi / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * sqrt(abs(x));
        ret += (20.0 * sin(6.0 * x * pi) + 20.0 * sin(2.0 * x * pi)) * 2.0 / 3.0;
        ret += (20.0 * sin(x * pi) + 40.0 * sin(x / 3.0 * pi)) * 2.0 / 3.0;
        ret += (150.0 * sin(x / 12.0 * pi) + 300.0 * sin(x / 30.0 * pi)) * 2.0 / 3.0;
        return ret;
    }

    /**
     * Declared after pi in textual order, so static initialization computes it with pi already
     * assigned.
     */
    public static final double x_pi = pi * 3000.0 / 180.0;

    /**
     * Sample run that prints the converted latitude, then the longitude, for one point.
     */
    public static void main(String[] args) {

        GPS2BaiduUtils gps2Baidu = new GPS2BaiduUtils();

        double[] d = gps2Baidu.wgs2bd(23.005633, 113.073192);
        for (int i = 0; i < d.length; i++) {
            System.out.println(d[i]);
        }
    }

}
