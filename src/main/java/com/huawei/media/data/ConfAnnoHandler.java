/*
 * Turns touch-down, move and up events into annotation calls on a ConfInstance. The action is
 * chosen by annotState and, for creation, by createType and createSubType. The setters fill the
 * shared fields (conf, viewtype, userid, state and type), and conf must be set before any handler
 * case that acts. handleActionDown records ptOrg, which handleActionUp uses as the first corner of
 * a selection or delete rectangle and which the moving erase states advance after each segment.
 * Erase and clear paths hit-test by point or rectangle, for all users or only userid, and then
 * call annotDelete; the two clearAllAnnotation methods do this over a caller-given box or a fixed
 * box.
 */
package com.huawei.media.data;

import android.graphics.PointF;

/**
 * UI手势处理类
 * 负责标注的mark符的新建、选中、移动、删除操作以及电子白板的擦除操作
 *
 */
public class ConfAnnoHandler
{
    /**
     * Gesture states chosen through setAnnotState. Each handle method switches on annotState and
     * does nothing for a state it has no case for, so for example STATE_DELETE acts only on
     * release and STATE_ERASE_BY_LINE_MYSELF only on move.
     */
    public static final int STATE_SELECT_POINT = 1;

    public static final int STATE_SELECT_RECT = 2;

    public static final int STATE_CREATE = 3;

    public static final int STATE_DELETE = 4;

    public static final int STATE_EDIT = 5;

    public static final int STATE_LASERPOINTER = 6;

    public static final int STATE_CLEAR_ALL = 7;

    public static final int STATE_CLEAR_MYSELF = 8;

    public static final int STATE_ERASE_BY_LINE_MYSELF = 9;

    public static final int STATE_ERASE_BY_POINT_MYSELF = 10;

    public static final int STATE_ERASE_MYSELF = 11;

    public static final int STATE_ERASE_ALL = 12;

    /**
     * Each flag is a distinct single bit, so flags can be OR-ed together and tested with &; for
     * example CANBESELECTED | CANBEMOVED is 16 | 32 = 48.
     */
    public static final int DS_ANNOT_FLAG_EXCLUSIVE = (1 << 0);

    public static final int DS_ANNOT_FLAG_EXCLUSIVEPERUSER = (1 << 1);

    public static final int DS_ANNOT_FLAG_OUTLINEFEEDBACK = (1 << 2);

    public static final int DS_ANNOT_FLAG_FIXEDSIZE = (1 << 3);

    public static final int DS_ANNOT_FLAG_CANBESELECTED = (1 << 4);

    public static final int DS_ANNOT_FLAG_CANBEMOVED = (1 << 5);

    public static final int DS_ANNOT_FLAG_PAGEFRAME = (1 << 6);

    /**
     * Hit-test modes passed to annotHittestPoint and annotHittestRect. Where this class uses
     * SOMEONE or SOMEONE_FORCE it passes userid as the user argument, and with ALL it passes 0.
     */
    public static final int DS_HITTEST_MODE_ALL = 0;

    public static final int DS_HITTEST_MODE_OTHERS = 1;

    public static final int DS_HITTEST_MODE_SOMEONE = 2;

    public static final int DS_HITTEST_MODE_ALL_FORCE = 3;

    public static final int DS_HITTEST_MODE_OTHERS_FORCE = 4;

    public static final int DS_HITTEST_MODE_SOMEONE_FORCE = 5;

    /**
     * Null until setConf; every switch case that acts calls through it, so an acting gesture
     * before setConf throws NullPointerException.
     */
    public ConfInstance conf = null;

    /**
     * User filter for the SOMEONE hit-test modes; the three-argument clearAllAnnotation also
     * overwrites it.
     */
    public int userid = 0;

    /**
     * Defaults to creation, so gestures create annotations until setAnnotState changes the state.
     */
    public int annotState = STATE_CREATE;

    /**
     * setAnnotType accepts 11 to 14. Only 12 gets move updates and a release-time finish, and only
     * 13 is completed inside handleActionDown, so other accepted types only reach annotCreateStart
     * here.
     */
    public int createType = 12;

    public int createSubType = 3;

    /**
     * Resource passed on the update for createType 13 with subtype 1 or 2.
     */
    public int localRes = 0;

    /**
     * First argument of every ConfInstance call here, including the current document and page
     * lookups.
     */
    public int viewtype = 0;

    /**
     * Anchor point of the gesture: set on down and, in the moving erase states, advanced to each
     * move point.
     */
    public PointF ptOrg = new PointF();

    /**
     * 获取点击产生的标注并做不同的处理
     *
     * @param ptCur 当前点（标注移动会更新位置）
     */
    public void handleActionDown(PointF ptCur)
    {
        // Stores the caller's PointF reference rather than a copy, so if the caller reuses and
        // mutates that object the anchor moves with it.
        ptOrg = ptCur;

        switch (annotState)
        {
            case STATE_SELECT_POINT:
                // Point hit test over all users at the touch point; the casts truncate the
                // coordinates to int.
                conf.annotHittestPoint(viewtype, conf.getCurDocID(viewtype), conf.getCurPageID(viewtype), (int) ptOrg.x,
                        (int) ptOrg.y, DS_HITTEST_MODE_ALL, 0L, 1);
                break;

            case STATE_CREATE:
                // Creation always starts at the down point, whatever createType holds.
                conf.annotCreateStart(viewtype, conf.getCurDocID(viewtype), conf.getCurPageID(viewtype), createType,
                        createSubType, ptOrg.x, ptOrg.y);
                // Type 13 is placed and finished within the down event. Subtype 0 gets a 400-wide
                // box, so a touch at (100, 50) gives x 100 to 500 and y 50 to 450. Subtypes 1 and
                // 2 get a 60-wide box carrying localRes. Any other subtype skips the update but is
                // still finished.
                if (createType == 13) // mark符与图片
                {
                    switch (createSubType)
                    {
                        case 0:
                            conf.annotCreateCustomerUpdate(viewtype, -1, 1000, (int) ptOrg.x, (int) ptOrg.x + 400,
                                    (int) ptOrg.y, (int) ptOrg.y + 400, "/sdcard/test.jpg");
                            break;
                        case 1:
                        case 2:
                            conf.annotCreateCustomerUpdate(viewtype, localRes, 1002, (int) ptOrg.x, (int) ptOrg.x + 60,
                                    (int) ptOrg.y, (int) ptOrg.y + 60, "");
                            break;
                    }
                    conf.annotCreateDone(viewtype, (int) ptOrg.x, (int) ptOrg.y, false);
                }
                break;
            case STATE_EDIT:
                // Edit runs as start on down, update on each move and done on release, all at the
                // touch point.
                conf.annotEditStart(viewtype, (int) ptOrg.x, (int) ptOrg.y);
                break;
            case STATE_LASERPOINTER:
                // The laser pointer follows the same three-step pattern: start here, moveTo on
                // each move, stop on release.
                conf.annotLaserPointerStart(viewtype, 0, 0, 6);// 激光笔
                break;

            // Tap erase: hit-test the single point, for all users here, then delete. In each erase
            // and clear case the hit test is issued before annotDelete.
            case STATE_ERASE_ALL:
                conf.annotHittestPoint(viewtype, conf.getCurDocID(viewtype), conf.getCurPageID(viewtype), (int) ptOrg.x,
                        (int) ptOrg.y, DS_HITTEST_MODE_ALL, 0L, 1);
                conf.annotDelete(viewtype);
                break;

            // Same point erase, but limited to userid's annotations through
            // DS_HITTEST_MODE_SOMEONE. STATE_ERASE_MYSELF below does the same on down and then
            // also erases along the drag.
            case STATE_ERASE_BY_POINT_MYSELF:
                conf.annotHittestPoint(viewtype, conf.getCurDocID(viewtype), conf.getCurPageID(viewtype), (int) ptOrg.x,
                        (int) ptOrg.y, DS_HITTEST_MODE_SOMEONE, userid, 1);
                conf.annotDelete(viewtype);
                break;

            case STATE_ERASE_MYSELF:
                conf.annotHittestPoint(viewtype, conf.getCurDocID(viewtype), conf.getCurPageID(viewtype), (int) ptOrg.x,
                        (int) ptOrg.y, DS_HITTEST_MODE_SOMEONE, userid, 1);
                conf.annotDelete(viewtype);
                break;

        }
    }

    /**
     * Handles each move of a drag. The erase states test the rectangle between the previous point
     * and this one, then make this point the new anchor.
     */
    public void  handleActionMove(PointF ptCur)
    {

        switch (annotState)
        {

            case STATE_CREATE:
                // Only createType 12 is extended point by point, passing float coordinates without
                // truncation.
                if (createType == 12)
                {
                    conf.annotCreateDrawingUpdate(viewtype, ptCur.x, ptCur.y);
                    if (Conference.IsOpenLogPrint)
                    {
                        String string = "annotCreateDrawingUpdate  ptCur.y= " + ptCur.y;
                    }
                }
                break;
            case STATE_EDIT:

                conf.annotEditUpdate(viewtype, (int) ptCur.x, (int) ptCur.y);
                break;
            case STATE_LASERPOINTER:

                conf.annotLaserPointerMoveTo(viewtype, (int) ptCur.x, (int) ptCur.y);
                break;
            case STATE_CLEAR_ALL:
                break;
            case STATE_CLEAR_MYSELF:
                break;
           
            // Segment erase: with down at (10, 10) and moves to (30, 20) then (50, 25), the tests
            // cover (10, 10)-(30, 20) and then (30, 20)-(50, 25), because ptOrg is moved forward
            // after each delete.
            case STATE_ERASE_BY_LINE_MYSELF:
                conf.annotHittestRect(viewtype, conf.getCurDocID(viewtype), conf.getCurPageID(viewtype), (int) ptOrg.x,
                        (int) ptOrg.y, (int) ptCur.x, (int) ptCur.y, DS_HITTEST_MODE_SOMEONE_FORCE, userid, 1);
                conf.annotDelete(viewtype);

                ptOrg = ptCur; // 只处理两点间数据，处理后更新。
                if (Conference.IsOpenLogPrint)
                {
                    String string5 = "conf.getCurDocID(viewtype)=" + conf.getCurDocID(viewtype);
                    String string6 = "userid=" + userid;
                }
                break;
            // Same segment erase as the line-erase state, using the FORCE per-user mode with
            // userid.
            case STATE_ERASE_MYSELF:
                conf.annotHittestRect(viewtype, conf.getCurDocID(viewtype), conf.getCurPageID(viewtype), (int) ptOrg.x,
                        (int) ptOrg.y, (int) ptCur.x, (int) ptCur.y, DS_HITTEST_MODE_SOMEONE_FORCE, userid, 1);
                conf.annotDelete(viewtype);

                ptOrg = ptCur; // 只处理两点间数据，处理后更新。
                if (Conference.IsOpenLogPrint)
                {
                    String string5 = "conf.getCurDocID(viewtype)=" + conf.getCurDocID(viewtype);
                    String string6 = "userid=" + userid;
                }
                break;
            // Segment erase over all users, using mode ALL with user 0 instead of the per-user
            // FORCE mode.
            case STATE_ERASE_ALL:
                conf.annotHittestRect(viewtype, conf.getCurDocID(viewtype), conf.getCurPageID(viewtype), (int) ptOrg.x,
                        (int) ptOrg.y, (int) ptCur.x, (int) ptCur.y, DS_HITTEST_MODE_ALL, 0, 1);
                conf.annotDelete(viewtype);

                ptOrg = ptCur; // 只处理两点间数据，处理后更新。

                if (Conference.IsOpenLogPrint)
                {
                    String string5 = "conf.getCurDocID(viewtype)=" + conf.getCurDocID(viewtype);
                }
                break;
        }
    }

    /**
     * Finishes a gesture. For the rectangle states ptOrg still holds the down point, because
     * handleActionMove never changes it in those states.
     */
    public void handleActionUp(PointF ptCur)
    {

        switch (annotState)
        {
            // The selection rectangle spans from the down point to the release point; down at (20,
            // 30) and up at (120, 80) tests (20, 30)-(120, 80).
            case STATE_SELECT_RECT:
                conf.annotHittestRect(viewtype, conf.getCurDocID(viewtype), conf.getCurPageID(viewtype), (int) ptOrg.x,
                        (int) ptOrg.y, (int) ptCur.x, (int) ptCur.y, DS_HITTEST_MODE_ALL, 0, 1);
                break;
            case STATE_CREATE:

                // Finishes a type 12 drawing at the release point. Type 13 was already finished on
                // down, so it is not finished again here.
                if(createType == 12)
                {
                    if(Conference.IsOpenLogPrint)
                    {
                        String string2 = "annotCreateDone  ptCur.y= " + ptCur.y;
                    }
                    conf.annotCreateDone(viewtype, (int) ptCur.x, (int) ptCur.y, false);
                }
                break;
            // Rectangle delete on release over all users, using the same box as selection,
            // followed by annotDelete.
            case STATE_DELETE:
                conf.annotHittestRect(viewtype, conf.getCurDocID(viewtype), conf.getCurPageID(viewtype), (int) ptOrg.x,
                        (int) ptOrg.y, (int) ptCur.x, (int) ptCur.y, DS_HITTEST_MODE_ALL, 0, 1);
                conf.annotDelete(viewtype);
                break;
            case STATE_EDIT:
                conf.annotEditDone(viewtype, (int) ptCur.x, (int) ptCur.y, 0);
                break;
            case STATE_LASERPOINTER:
                conf.annotLaserPointerStop(viewtype);// 激光笔
                break;
            // Clear and erase states do nothing on release; their work happens on down or move, or
            // in clearAllAnnotation.
            case STATE_CLEAR_ALL:
                break;
            case STATE_CLEAR_MYSELF:
                break;
            case STATE_ERASE_BY_POINT_MYSELF:
                break;
            case STATE_ERASE_MYSELF:
                break;
            case STATE_ERASE_ALL:
                break;
        }
    }

    /**
     * 清除指定用户在给定范围内的标注
     */
    public void clearAllAnnotation(int userid, int width, int height)
    {
        // Overwrites the field, so later per-user erase gestures also use this user. The method
        // acts only in STATE_CLEAR_MYSELF, testing a box centred on the origin: width 1920 and
        // height 1080 give (-1920, -1080)-(1920, 1080). In any other state the call only updates
        // userid.
        this.userid = userid;
        switch (annotState)
        {
            case STATE_CLEAR_ALL:
                break;
            case STATE_CLEAR_MYSELF:
                if (Conference.IsOpenLogPrint)
                {
                    String string7 = "viewtype=" + viewtype;
                }
                conf.annotHittestRect(viewtype, conf.getCurDocID(viewtype), conf.getCurPageID(viewtype), -width, -height,
                        width, height, DS_HITTEST_MODE_SOMEONE, this.userid, 1);
                conf.annotDelete(viewtype);
                break;
        }
    }

    public void clearAllAnnotation()
    {
        // Acts only in STATE_CLEAR_ALL. It hit-tests every user's annotations in the fixed box
        // from (-3000, -3000) to (3000, 3000), then deletes them.
        switch (annotState)
        {
            case STATE_CLEAR_ALL:
                if (Conference.IsOpenLogPrint)
                {
                    String string7 = "viewtype=" + viewtype;
                }
                conf.annotHittestRect(viewtype, conf.getCurDocID(viewtype), conf.getCurPageID(viewtype), -3000, -3000,
                        3000, 3000, DS_HITTEST_MODE_ALL, 0, 1);
                conf.annotDelete(viewtype);
                break;
            case STATE_CLEAR_MYSELF:
                break;
        }
    }

    public void setConf(ConfInstance conf)
    {
        // Must run before any gesture or clear call whose state has an acting case.
        this.conf = conf;
    }

    public void setUserId(int userid)
    {
        this.userid = userid;
    }

    /**
     * 设置标注当前做的操作
     * @param annostate 状态
     */
    public void setAnnotState(int annostate)
    {
        // No range check: a value outside 1 to 12 makes every handler and clear method do nothing.
        this.annotState = annostate;
    }

    /**
     * 设置标注当前类型
     * @param type1 类型
     * @param type2 子类
     * @return 类型有效时返回true
     */
    public boolean setAnnotType(int type1, int type2, int local)
    {
        // Accepts types 11 to 14 inclusive, and stores type2 and local unchecked. On a rejected
        // type none of the three fields change, so (15, 0, 5) returns false and keeps the old
        // values.
        if(type1 >= 11 && type1 <= 14)
        {
            createType = type1;
            createSubType = type2;
            localRes = local;
            return true;
        }
        else
            return false;
    }

    public void setViewType(int viewtype)
    {
        // The handlers read this field on each call, so the change applies from the next gesture
        // onward.
        this.viewtype = viewtype;
    }

}
