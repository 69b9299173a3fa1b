/*
 * Keeps a shared list of short-lived sprite effects (dust, stars, score digits, ice rings and
 * shards, magnet rings, bullet trails and blinking hints) and animates them frame by frame. One
 * instance, reached as MyCanvas.partical, acts as a template: init loads every bitmap into it, and
 * clone hands one of those bitmaps to a fresh particle. The static initPartical builds one or more
 * clones, sets position, scale and motion by its type argument, and appends them to the static
 * particals list. Each frame refresh steps every particle by its dis_type and drops finished or
 * off-screen ones, then paintAll draws what is left; close empties the list and recycles the
 * template's bitmaps.
 */
package com.garmerio.war;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.android.devil.war.Constant;
import com.android.devil.war.ImageUtil;
import com.android.devil.war.MyCanvas;
import com.android.devil.war.Rand;
import com.android.devil.war.ResourceManager;
import com.android.devil.war.main;

import java.util.Vector;

public class Partical {
    /**
     * Every live particle across all instances; initPartical and the magnet case of refresh append
     * to it, refresh and close remove from it, so list order is also drawing order.
     */
    public static Vector<Partical> particals = new Vector<Partical>();
    /**
     * Cleared by refresh once an ice ring (dis_type 11) has fully faded.
     */
    public static boolean isIce = false;
    /**
     * When true, every blinking ice hint (dis_type 18) gets alpha 0 on its next refresh and is
     * removed in that same call.
     */
    public static boolean cancelHintIce = false;
    //图片
    //灰尘图1
    private Bitmap img_dust1;
    //灰尘图2
    private Bitmap img_dust2;
    //灰尘图3
    private Bitmap img_dust3;
    //灰尘图4
    private Bitmap img_dust4;
    //星星图1
    private Bitmap img_star1;
    //星星图2
    private Bitmap img_star2;
    //星星图3
    private Bitmap img_star3;
    //分数图1
    private Bitmap img_num1;
    //分数图2
    private static Bitmap img_num2;
    //号图
    private Bitmap img_m;
    //冰冻圈
    private Bitmap img_ice_circle;
    //冰冻
    private Bitmap img_ice;
    //磁铁
    private Bitmap img_magnet;
    //冰冻碎塊
    private Bitmap img_ice_break;
    //子彈
    private Bitmap img_bullet_fire, img_bullet_ice;
    //導引激光和冰
    private Bitmap img_hint_laser, img_hint_ice;
    /**
     * The one bitmap this particle draws, chosen in clone and set to null when the particle is
     * removed.
     */
    private Bitmap img;
    //显示类型
    private int dis_type;
    //类型
    private int type;
    //分数
    private long m_score;
    //x轴坐标
    private float x;
    //y轴坐标
    private float y;
    /**
     * Lets a magnet ring spawn exactly one successor; cleared once it has done so.
     */
    private boolean isAddMagnet = true;
    //移动速度
    private double move_x;
    /**
     * Per-call offsets for shards (dis_type 12 and 14), multiplied by Constant.SPEED_X and SPEED_Y
     * in refresh.
     */
    private double move_y;
    //初始时间
    private long init_time;
    //是否删除
    private boolean isRemove = false;
    //透明度
    private int alpha_light = 255;
    //画笔
    private Paint paint;
    //倍率
    private float scale = 1;
    //角度
    private float rotation;

    /**
     * Blink direction for hint particles: true while fading out, false while fading in.
     */
    private boolean shake = true;

    /**
     * Each particle owns its Paint, so an alpha change on one never affects another.
     */
    public Partical() {
        paint = new Paint();
    }

    /**
     * Must run on the template before any clone or initPartical call, since clone and close read
     * these fields. img_num2 is static, so a later init on any instance replaces it for all.
     */
    public void init() {
        //灰尘图1
        img_dust1 = ResourceManager.getNoCahce("img/dust_1.png");
        //灰尘图2
        img_dust2 = ResourceManager.getNoCahce("img/dust_2.png");
        //灰尘图3
        img_dust3 = ResourceManager.getNoCahce("img/dust_3.png");
        //灰尘图4
        img_dust4 = ResourceManager.getNoCahce("img/dust_4.png");
        //星星图1
        img_star1 = ResourceManager.getNoCahce("img/star1.png");
        //星星图2
        img_star2 = ResourceManager.getNoCahce("img/star2.png");
        //星星图3
        img_star3 = ResourceManager.getNoCahce("img/star3.png");
        //分数图1
        img_num1 = ResourceManager.getNoCahceNum("img/num1.png");
        //分数图2
        img_num2 = ResourceManager.getNoCahceNum("img/num2.png");
        //号图
        img_m = ResourceManager.getNoCahce("img/m.png");
        //冰冻圈
        img_ice_circle = ResourceManager.getNoCahce("img/ice_circle.png");
        //冰冻
        img_ice = ResourceManager.getNoCahce("img/ice.png");
        //磁铁
        img_magnet = ResourceManager.getNoCahce("img/magnet.png");
        //冰冻碎塊
        img_ice_break = ResourceManager.getNoCahce("img/freeze_02.png");
        //子彈
        img_bullet_fire = ResourceManager.getNoCahce("img/baby_bullet_2_1.png");
        img_bullet_ice = ResourceManager.getNoCahce("img/baby_bullet_3_1.png");
        //導引激光和冰
        img_hint_laser = ResourceManager.getNoCahce("img/hint_laser.png");
        img_hint_ice = ResourceManager.getNoCahce("img/hint_ice.png");
    }

    /**
     * Builds a particle sharing the template's bitmap for the given type; 1 to 18 map to the
     * fields in init order, and any other value leaves img null. Only img and the paint alpha are
     * set here; dis_type, scale, position and type stay at defaults for the caller to fill.
     */
    public Partical clone(int type) {
        Partical p = new Partical();

        switch (type) {
            case 1:
                p.img = this.img_dust1;
                break;
            case 2:
                p.img = this.img_dust2;
                break;
            case 3:
                p.img = this.img_dust3;
                break;
            case 4:
                p.img = this.img_dust4;
                break;
            case 5:
                p.img = this.img_star1;
                break;
            case 6:
                p.img = this.img_star2;
                break;
            case 7:
                p.img = this.img_star3;
                break;
            case 8:
                p.img = img_num1;
                break;
            case 9:
                p.img = img_num2;
                break;
            case 10:
                p.img = img_m;
                break;
            case 11:
                p.img = img_ice_circle;
                break;
            case 12:
                p.img = img_ice;
                break;
            case 13:
                p.img = img_magnet;
                break;
            case 14:
                p.img = img_ice_break;
                break;
            case 15:
                p.img = img_bullet_fire;
                break;
            case 16:
                p.img = img_bullet_ice;
                break;
            case 17:
                p.img = img_hint_laser;
                break;
            case 18:
                p.img = img_hint_ice;
                break;
        }
        // Copies the template's alpha_light into the new Paint; the clone's own alpha_light field
        // stays at 255 until the caller sets it.
        p.paint.setAlpha(this.alpha_light);
        return p;
    }

    /**
     * One animation step for every particle; meant to be called once per frame, so every rate
     * below is per call.
     */
    public void refresh() {
        int size = particals.size() - 1;
        // Walks from the end so that remove(k) only shifts entries already visited, and so a
        // magnet ring appended during the walk is not stepped until the next call.
        for (int k = size; k >= 0; k--) {
            Partical p = particals.get(k);
            switch (p.dis_type) {
                // Example: scale 2.0 falls by 0.2 per call and reaches zero after about ten calls,
                // when the removal test drops it.
                case 1://縮小至消失
                    p.scale -= 0.2f;
                    break;
                // Alpha falls 15 per call, so from 255 the particle is gone after 17 calls.
                case 2://放大並淡出
                    p.scale += 0.05f;
                    p.alpha_light -= 15;
                    p.paint.setAlpha(p.alpha_light);
                    break;
                case 3://粉塵移動
                    // type is only set by initPartical case 2: its type 4 pieces shrink and fade
                    // in place, while the type 2 pieces rise 5 * SPEED_Y per call as they grow and
                    // fade.
                    if (p.type == 4) {
                        p.scale -= 0.2f;
                        p.alpha_light -= 5;
                        p.paint.setAlpha(p.alpha_light);
                    } else {
                        p.alpha_light -= 15;
                        p.paint.setAlpha(p.alpha_light);
                        p.scale += 0.05f;
                        p.y -= 5 * Constant.SPEED_Y;
                    }
                    break;
                case 5://星星1，淡出並縮小消失
                    p.alpha_light -= 3;
                    p.paint.setAlpha(p.alpha_light);
                    p.scale -= 0.1f;
                    break;
                case 6://星星2，淡出並旋轉慢慢縮小
                    p.alpha_light -= 3;
                    p.paint.setAlpha(p.alpha_light);
                    p.scale -= 0.05f;
                    p.rotation -= 25;
                    break;
                case 7://星星3，淡出並旋轉慢慢放大
                    p.alpha_light -= 3;
                    p.paint.setAlpha(p.alpha_light);
                    p.scale += 0.02f;
                    p.rotation += 25;
                    break;
                // Holds full size for 500 ms after init_time, then shrinks 0.15 per call.
                case 8://号大變小
                    if (System.currentTimeMillis() - p.init_time > 500) {
                        p.scale -= 0.15f;
                    }
                    break;
                case 11://放大至消失(冰冻)
                    // Grows fast (0.5 per call, alpha down 5) from 0.1 until past 3.1, then slowly
                    // (0.1, alpha down 20); about seven fast calls leave alpha near 220, which the
                    // slow phase empties in about eleven more.
                    if (p.scale <= 3.1f) {
                        p.scale += 0.5f;
                        p.alpha_light -= 5;
                        p.paint.setAlpha(p.alpha_light);
                    } else {
                        p.scale += 0.1f;
                        p.alpha_light -= 20;
                        p.paint.setAlpha(p.alpha_light);
                    }
                    // Keeps the ring vertically centred on the CH-high screen as it grows; x stays
                    // where it was spawned.
                    p.y = (Constant.CH - p.img.getHeight() * p.scale) / 2.0f;
                    if (p.alpha_light <= 0) {
                        Partical.isIce = false;
                    }
                    break;
                // Shards move by move_x/move_y while spinning 25 degrees and shrinking 0.05 per
                // call; from scale 0.5 that takes ten calls.
                case 12://旋轉移動縮小至消失(碎冰片)
                    p.scale -= 0.05f;
                    p.x += p.move_x * Constant.SPEED_X;
                    p.y += p.move_y * Constant.SPEED_Y;
                    p.rotation += 25;
                    break;
                case 13://多個縮小至消失(磁鐵)
                    // A ring starts at scale 2.5 and alpha 130, shrinks 0.1 and brightens 5 per
                    // call while tracking the player's centre.
                    if (MyCanvas.player.isOpenMagnet()) {
                        p.scale -= 0.1f;
                        if (p.alpha_light < 255) {
                            p.alpha_light += 5;
                            p.paint.setAlpha(p.alpha_light);
                        }
                        p.x = MyCanvas.player.img_player_w_center;
                        p.y = MyCanvas.player.img_player_h_center - p.img.getHeight() * p.scale / 2.0f;

                        // After about 15 calls scale reaches 1 and one new ring is queued at full
                        // size, so an open magnet shows a continuous train of shrinking rings.
                        if (p.scale <= 1 && p.isAddMagnet) {
                            Partical nP = MyCanvas.partical.clone(13);
                            nP.dis_type = 13;
                            nP.scale = 2.5f;
                            nP.alpha_light = 130;
                            nP.paint.setAlpha(nP.alpha_light);
                            nP.x = MyCanvas.player.img_player_w_center;
                            nP.y = MyCanvas.player.img_player_h_center - nP.img.getHeight() * nP.scale / 2.0f;
                            // The score comes from the instance refresh runs on, not from p.
                            nP.m_score = m_score;
                            particals.add(nP);
                            p.isAddMagnet = false;
                        }
                    } else {
                        // Once the magnet closes, scale 0 makes the removal test below drop the
                        // ring in this same call.
                        p.scale = 0;
                    }
                    break;
                // Alpha falls 10 per call while the piece spins and flies, so from 255 it lasts 26
                // calls.
                case 14://旋轉移動淡出消失(碎掉片)
                    p.x += p.move_x * Constant.SPEED_X;
                    p.y += p.move_y * Constant.SPEED_Y;
                    p.alpha_light -= 10;
                    p.paint.setAlpha(p.alpha_light);
                    p.rotation += 25;
                    break;
                case 15://碎星星 最小
                    p.scale -= 0.15f;
                    p.rotation += 15;
                    break;
                case 16://碎星星 最大
                    p.scale -= 0.2f;
                    p.rotation += 15;
                    break;
                case 17://飛行中 導引 激光
                    // Blink: from 255 alpha steps down by 15 to 15 in 16 calls, then back to 255
                    // in 16, so a cycle is 32 calls and alpha never reaches 0 on its own.
                    if (p.shake) {
                        p.alpha_light -= 15;
                        p.paint.setAlpha(p.alpha_light);
                        if (p.alpha_light <= 15) {
                            p.shake = false;
                        }
                    } else {
                        p.alpha_light += 15;
                        p.paint.setAlpha(p.alpha_light);
                        if (p.alpha_light >= 255) {
                            p.shake = true;
                        }
                    }
                    // The laser hint is only removed when this flag forces alpha to 0.
                    if (main.flyData.cancelHintLaser) {
                        p.alpha_light = 0;
                    }
                    break;
                case 18://飛行中 導引 冰
                    if (p.shake) {
                        p.alpha_light -= 15;
                        p.paint.setAlpha(p.alpha_light);
                        if (p.alpha_light <= 15) {
                            p.shake = false;
                        }
                    } else {
                        p.alpha_light += 15;
                        p.paint.setAlpha(p.alpha_light);
                        if (p.alpha_light >= 255) {
                            p.shake = true;
                        }
                    }
                    if (cancelHintIce) {
                        p.alpha_light = 0;
                    }
                    break;
            }

            if (p != null || p.img != null) {
                // Removal test: fully faded, shrunk to nothing, flagged, or outside the CW by CH
                // screen; the edge checks use the unscaled bitmap size.
                if (p.alpha_light <= 0 || p.scale <= 0 || p.isRemove || p.x > Constant.CW || p.x + p.img.getWidth() < 0 || p.y > Constant.CH || p.y + p.img.getHeight() < 0) {
                    p.img = null;
                    particals.remove(k);
                }
            }

        }
    }


    /**
     * Draws one particle, rotated by rotation degrees about the point at x and half the scaled
     * height below y, so x is the horizontal centre and y the top edge.
     */
    public void paint(Canvas g) {
        g.save();
        g.rotate(rotation, x, y + img.getHeight() * scale / 2.0f);
        if (m_score == 0) {
            g.scale(scale, scale);
            // Coordinates are divided by scale because the canvas is scaled; e.g. x 100, width 20,
            // scale 2 draws at 40 in scaled space, which spans 80 to 120 on screen, centred on
            // 100.
            g.drawBitmap(img, (x - img.getWidth() * scale / 2.0f) / scale, y / scale, paint);
        } else {
            // A nonzero score is drawn as digits from img through ImageUtil.drawNumChar, stretched
            // only vertically.
            g.scale(1, scale);
            ImageUtil.drawNumChar(g, img, m_score + "", null, x, y / scale, 255, true, false);
        }
        g.restore();
    }

    /**
     * Draws in list order, so later particles appear on top; the size is read once before the
     * loop, so the list must not shrink while drawing.
     */
    public void paintAll(Canvas g) {
        int size = particals.size();
        for (int i = 0; i < size; i++) {
            Partical p = particals.get(i);
            p.paint(g);
        }
    }

    /**
     * Empties the list before recycling, since every clone shares the template's bitmaps; init has
     * to run again before any further clone.
     */
    public void close() {
        int size = particals.size() - 1;
        for (int k = size; k >= 0; k--) {
            Partical p = particals.get(k);
            p.img = null;
            particals.remove(k);
        }
        img_dust1.recycle();
        img_dust2.recycle();
        img_dust3.recycle();
        img_dust4.recycle();
        img_star1.recycle();
        img_star2.recycle();
        img_star3.recycle();
        img_num1.recycle();
        img_num2.recycle();
        img_m.recycle();
        img_ice_circle.recycle();
        img_ice.recycle();
        img_magnet.recycle();
        img_ice_break.recycle();
        img_bullet_fire.recycle();
        img_bullet_ice.recycle();
        img_hint_laser.recycle();
        img_hint_ice.recycle();
        img_dust1 = null;
        img_dust2 = null;
        img_dust3 = null;
        img_dust4 = null;
        img_star1 = null;
        img_star2 = null;
        img_star3 = null;
        img_num1 = null;
        img_num2 = null;
        img_m = null;
        img_ice_circle = null;
        img_ice = null;
        img_magnet = null;
        img_ice_break = null;
        img_bullet_fire = null;
        img_bullet_ice = null;
        img_hint_laser = null;
        img_hint_ice = null;
    }

    /**
     * Spawns particles for one effect: type picks bitmap, count and spread, dis_type picks how
     * refresh animates them, and x, y give the anchor. move_x and move_y are not read here; shard
     * velocities are random.
     */
    public static void initPartical(float x, float y, float move_x, float move_y, long m_score, int type, int dis_type) {
        int temp_x, temp_y;
        switch (type) {
            case 1://火花
                for (int i = 0; i < 10; i++) {
                    Partical np = MyCanvas.partical.clone(type);
                    // Scale is a getRnd(2, 5) result halved, e.g. 3 gives 1.5.
                    np.scale = Rand.getRnd(2, 5) / 2.0f;
                    np.dis_type = dis_type;
                    // Jitters sideways by up to half the bitmap width and upward by between half
                    // and one width.
                    temp_x = Rand.getRnd(-np.img.getWidth() / 2, np.img.getWidth() / 2);
                    temp_y = Rand.getRnd(np.img.getWidth() / 2, np.img.getWidth());
                    np.x = temp_x + x;
                    np.y = y - temp_y;
                    np.m_score = m_score;
                    particals.add(np);
                }
                break;
            case 2://飛機碎片
                Partical np;
                for (int i = 0; i < 5; i++) {
                    // Even i (0, 2, 4) give type 4 pieces and odd i type 2, so five pieces make
                    // three and two; type is stored because refresh's dis_type 3 reads it.
                    if (i % 2 == 0) {
                        np = MyCanvas.partical.clone(4);
                        np.type = 4;
                    } else {
                        np = MyCanvas.partical.clone(2);
                        np.type = 2;
                    }

                    np.scale = Rand.getRnd(2, 5) / 2.0f;
                    np.dis_type = dis_type;
                    temp_x = Rand.getRnd(-np.img.getWidth() / 2, np.img.getWidth() / 2);
                    temp_y = Rand.getRnd(np.img.getWidth() / 2, np.img.getWidth());
                    np.x = temp_x + x;
                    np.y = y - temp_y;
                    np.m_score = m_score;
                    particals.add(np);
                }
                break;
            case 3://火星
                np = MyCanvas.partical.clone(2);
                np.scale = Rand.getRnd(2, 4) / 3.0f;
                np.dis_type = dis_type;
                // The sideways range is uneven: up to half a width left but only a quarter right.
                temp_x = Rand.getRnd(-np.img.getWidth() / 2, np.img.getWidth() / 4);
                np.x = temp_x + x;
                np.y = y;
                particals.add(np);
                break;
            case 5://星星
                for (int i = 0; i < 6; i++) {
                    np = MyCanvas.partical.clone(type);
                    np.scale = Rand.getRnd(2, 3) / 2.0f;
                    np.dis_type = dis_type;
                    temp_x = Rand.getRnd(-np.img.getWidth() / 2, np.img.getWidth() / 2);
                    // Stacks six stars downward, each half a bitmap width below the last: offsets
                    // 0, w/2, and so on up to 5w/2.
                    temp_y = np.img.getWidth() / 2 * i;
                    np.x = temp_x + x;
                    np.y = temp_y + y;
                    np.m_score = m_score;
                    particals.add(np);
                }
                break;
            case 6://大星星
                np = MyCanvas.partical.clone(type);
                np.dis_type = dis_type;
                np.x = x;
                np.y = y;
                np.m_score = m_score;
                particals.add(np);
                break;
            case 7://小星星
                np = MyCanvas.partical.clone(type);
                np.dis_type = dis_type;
                np.scale = 0.1f;
                np.x = x;
                np.y = y;
                np.m_score = m_score;
                particals.add(np);
                break;
            case 8://大得點數
                np = MyCanvas.partical.clone(type);
                np.dis_type = dis_type;
                np.x = x;
                np.y = y;
                np.m_score = m_score;
                np.init_time = System.currentTimeMillis();
                particals.add(np);
                break;
            case 9://小得點數
                // The loop index doubles as clone type: 9 draws the score digits, 10 adds the
                // img_m sign after them with m_score 0 so it paints as a plain bitmap.
                for (int i = 9; i <= 10; i++) {
                    np = MyCanvas.partical.clone(i);
                    np.dis_type = dis_type;
                    if (i == 9) {
                        np.x = x;
                        np.y = y;
                        np.m_score = m_score;
                    } else {
                        // Offset is (width times digit count plus width) / 20; e.g. score 150 with
                        // a 200-pixel strip gives (600 + 200) / 20 = 40. Reading img_num2 here
                        // works only because that field is static.
                        np.x = (img_num2.getWidth() * new String(m_score + "").length() + img_num2.getWidth()) / 20.0f + x;
                        np.y = y;
                        np.m_score = 0;
                    }
                    np.init_time = System.currentTimeMillis();
                    particals.add(np);
                }
                break;
            case 11://冰冻圈
                np = MyCanvas.partical.clone(type);
                np.dis_type = dis_type;
                np.scale = 0.1f;
                np.x = x;
                np.y = y - np.img.getHeight() * np.scale / 2.0f;
                np.m_score = m_score;
                particals.add(np);
                break;
            case 12://冰塊飛行
                for (int i = 0; i < 12; i++) {
                    np = MyCanvas.partical.clone(type);
                    np.scale = Rand.getRnd(1, 2) / 2.0f;
                    np.dis_type = dis_type;
                    np.x = x;
                    np.y = y - np.img.getHeight() * np.scale / 2.0f;
                    // Each shard gets a speed of 10 to 12, split into move_x and move_y by the
                    // sine and cosine of a random value.
                    int velocity = Rand.getRnd(10, 12);
                    int degree = Rand.getRnd(-180, 180);
                    np.move_x = velocity * Math.sin(degree);
                    np.move_y = velocity * Math.cos(degree);
                    np.m_score = m_score;
                    particals.add(np);
                }
                break;
            case 13://磁鐵
                np = MyCanvas.partical.clone(type);
                np.scale = 2.5f;
                np.dis_type = dis_type;
                np.alpha_light = 130;
                np.paint.setAlpha(np.alpha_light);
                np.x = x;
                np.y = y - np.img.getHeight() * np.scale / 2.0f;
                np.m_score = m_score;
                particals.add(np);
                break;
            case 14://冰冻碎塊
                for (int i = 0; i < 12; i++) {
                    np = MyCanvas.partical.clone(type);
                    np.scale = Rand.getRnd(2, 4) / 4.0f;
                    np.dis_type = dis_type;
                    np.x = x;
                    np.y = y - np.img.getHeight() * np.scale / 2.0f;
                    int velocity = Rand.getRnd(10, 12);
                    int degree = Rand.getRnd(-180, 180);
                    np.move_x = velocity * Math.sin(degree);
                    np.move_y = velocity * Math.cos(degree);
                    np.m_score = m_score;
                    particals.add(np);
                }
                break;
            case 15://普通子彈
                np = MyCanvas.partical.clone(type);
                np.scale = 1.6f;
                np.dis_type = dis_type;
                np.alpha_light = 200;
                np.paint.setAlpha(np.alpha_light);
                // Shifts sideways by about a quarter of the bitmap width either way; the ice
                // bullet below uses about a sixteenth.
                temp_x = Rand.getRnd(-np.img.getWidth() >> 2, np.img.getWidth() >> 2);
                np.x = temp_x + x;
                np.y = y;
                particals.add(np);
                break;
            case 16://冰彈
                np = MyCanvas.partical.clone(type);
                np.scale = 1.6f;
                np.dis_type = dis_type;
                np.alpha_light = 200;
                np.paint.setAlpha(np.alpha_light);
                temp_x = Rand.getRnd(-np.img.getWidth() >> 4, np.img.getWidth() >> 4);
                np.x = temp_x + x;
                np.y = y;
                particals.add(np);
                break;
            case 17://飛行中 導引 激光
                np = MyCanvas.partical.clone(type);
                np.dis_type = dis_type;
                np.x = x;
                np.y = y;
                particals.add(np);
                break;
            case 18://飛行中 導引 冰
                np = MyCanvas.partical.clone(type);
                np.dis_type = dis_type;
                np.x = x;
                np.y = y;
                particals.add(np);
                break;
        }
    }
}
