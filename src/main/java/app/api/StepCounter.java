package app.api;

/**
 * Each step is the previous plus one, so step1..step16 hold 1..16. The values are computed once,
 * top to bottom, at class init.
 */
public class StepCounter {
    public static int step1 = 1;
    public static int step2 = step1 + 1;
    public static int step3 = step2 + 1;
    public static int step4 = step3 + 1;
    public static int step5 = step4 + 1;
    public static int step6 = step5 + 1;
    public static int step7 = step6 + 1;
    public static int step8 = step7 + 1;
    public static int step9 = step8 + 1;
    public static int step10 = step9 + 1;
    public static int step11 = step10 + 1;
    public static int step12 = step11 + 1;
    public static int step13 = step12 + 1;
    public static int step14 = step13 + 1;
    public static int step15 = step14 + 1;
    public static int step16 = step15 + 1;

}
