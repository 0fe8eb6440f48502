/*
 * Maps walking-navigation maneuver codes to drawable resource ids and resolves resource entry
 * names. getTurnIconResId is a single switch from a small-image type to a white turn icon; the
 * network flag changes only the destination and waypoint icons to their cn versions, and several
 * codes share one icon. It returns 0 for type 1 and -1 for any code it does not list, so callers
 * can tell the two apart. getResourceEntryName2 turns a resource id back into its entry name, and
 * isTypeTwo tests for code 2.
 */
package seldalin;

import android.content.Context;
import android.content.res.Resources;

import com.coloros.tormeza.R;

/**
 * 类型图标返回工具
 */
public abstract class ImageTypeUtils {

    /**
     * Returns an empty string instead of throwing, both for a null context and for an id with no
     * resource, so the result alone does not tell those cases apart.
     */
    public static String getResourceEntryName2(Context context, int resId) {
        if (context == null) {
            return "";
        }

        // getResourceEntryName gives only the entry part of the name, e.g. the part after
        // drawable/ for a drawable id, without package or type.
        try {
            return context.getResources().getResourceEntryName(resId);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    /**
     * 获取转向箭头图标
     *
     * @param type    小图类型
     * @param network 为1时目的地和途经地使用cn图标
     * @return int
     */
    public static int getTurnIconResId(int type, int network) {
        // resId is assigned on every branch, default included, so it is always set before the
        // return.
        int resId;
        switch (type) {
            // Codes 2 and 3 share the straight-ahead icon; isTypeTwo below tests only for 2.
            case 2:
            case 3:
                // 直行
                resId = R.drawable.coloros_seldalin_baidu_map_wn_turn_front_white;
                break;
            case 4:
                // 右转
                resId = R.drawable.coloros_seldalin_baidu_map_wn_turn_right_white;
                break;
            case 7:
                // 左转
                resId = R.drawable.coloros_seldalin_baidu_map_wn_turn_left_white;
                break;
            case 5:
                // 右后转
                resId = R.drawable.coloros_seldalin_baidu_map_wn_turn_right_back_white;
                break;
            case 6:
                // 左后转
                resId = R.drawable.coloros_seldalin_baidu_map_wn_turn_left_back_white;
                break;
            case 8:
                // 左前转
                resId = R.drawable.coloros_seldalin_baidu_map_wn_turn_left_front_white;
                break;
            case 9:
                // 右前转直行
                resId = R.drawable.coloros_seldalin_baidu_map_wn_turn_right_front_straight_white;
                break;
            case 10:
                // 左前转直行
                resId = R.drawable.coloros_seldalin_baidu_map_wn_turn_left_front_straight_white;
                break;
            // 11 and 17 share one icon, as do 12 and 23 below; changing the icon for one code
            // changes it for its partner too.
            case 11:
            case 17:
                // 辅路由左进
                resId = R.drawable.coloros_seldalin_baidu_map_wn_turn_left_passroad_front_white;
                break;
            case 12:
            case 23:
                // 辅路由右进
                resId = R.drawable.coloros_seldalin_baidu_map_wn_turn_right_passroad_front_white;
                break;
            case 13:
                // 辅路左掉头
                resId = R.drawable.coloros_seldalin_baidu_map_wn_turn_left_passroad_uturn_white;
                break;
            case 14:
                // 辅路右掉头
                resId = R.drawable.coloros_seldalin_baidu_map_wn_turn_right_passroad_uturn_white;
                break;
            // Three codes map to the same right-turn side road icon; 19, 21 and 27 likewise share
            // the left-turn one below.
            case 15:
            case 25:
            case 28:
                // 辅路右转
                resId = R.drawable.coloros_seldalin_baidu_map_wn_turn_passroad_right_white;
                break;
            case 16:
                // 左侧辅路到右侧辅路
                resId = R.drawable.coloros_seldalin_baidu_map_wn_turn_left_diagonal_passroad_right_front_white;
                break;
            // Case order does not matter here, since every group ends in break; 18 and 20 below
            // are separate icons though listed after 19.
            case 19:
            case 21:
            case 27:
                // 辅路左转
                resId = R.drawable.coloros_seldalin_baidu_map_wn_turn_passroad_left_white;
                break;
            case 18:
                // 辅路左转，左侧辅路
                resId = R.drawable.coloros_seldalin_baidu_map_wn_turn_left_diagonal_passroad_left_front_white;
                break;
            case 20:
                // 辅路左转，左侧辅路后
                resId = R.drawable.coloros_seldalin_baidu_map_wn_turn_left_diagonal_passroad_left_back_white;
                break;
            case 22:
                // 右侧辅路到左侧辅路
                resId = R.drawable.coloros_seldalin_baidu_map_wn_turn_right_diagonal_passroad_left_front_white;
                break;
            case 24:
                // 右侧辅路到右侧辅路
                resId = R.drawable.coloros_seldalin_baidu_map_wn_turn_right_diagonal_passroad_right_front_white;
                break;
            case 26:
                // 右侧辅路到右侧辅路后
                resId = R.drawable.coloros_seldalin_baidu_map_wn_turn_right_diagonal_passroad_right_back_white;
                break;
            case 29:
                // 进入左侧辅路
                resId = R.drawable.coloros_seldalin_baidu_map_wn_turn_goto_leftroad_front_white;
                break;
            case 30:
                // 进入右侧辅路
                resId = R.drawable.coloros_seldalin_baidu_map_wn_turn_goto_rightroad_front_white;
                break;
            case 31:
                // 进入左侧辅路掉头
                resId = R.drawable.coloros_seldalin_baidu_map_wn_turn_goto_leftroad_uturn_white;
                break;
            case 32:
                // 进入右侧辅路掉头
                resId = R.drawable.coloros_seldalin_baidu_map_wn_turn_goto_rightroad_uturn_white;
                break;
            case 33:
                // 到达目的地
                if (network == 1) {
                    resId = R.drawable.coloros_seldalin_baidu_map_cn_dest;
                } else {
                    resId = R.drawable.coloros_seldalin_baidu_map_wn_dest_white;
                }
                break;
            case 34:
                // 主路经过上跨
                resId = R.drawable.coloros_seldalin_baidu_map_wn_overline_bridge_white;
                break;
            case 35:
                // 主路进入下穿
                resId = R.drawable.coloros_seldalin_baidu_map_wn_underground_passage_white;
                break;
            case 36:
                // 进入环岛
                resId = R.drawable.coloros_seldalin_baidu_map_wn_ring_white;
                break;
            case 37:
                // 进入公园
                resId = R.drawable.coloros_seldalin_baidu_map_wn_park_white;
                break;
            case 38:
                // 进入广场
                resId = R.drawable.coloros_seldalin_baidu_map_wn_square_white;
                break;
            case 39:
                // 经过楼梯
                resId = R.drawable.coloros_seldalin_baidu_map_wn_ladder_white;
                break;
            case 40:
                // 走到途经地
                if (network == 1) {
                    resId = R.drawable.coloros_seldalin_baidu_map_cn_waypoint;
                } else {
                    resId = R.drawable.coloros_seldalin_baidu_map_wn_waypoint_white;
                }
                break;
            // 41 to 55 each pick a lane icon: left entry 41 to 45, right entry 46 to 50, straight
            // 51 to 55, each run listing three-lane then two-lane layouts.
            case 41:
                // 主路三车道左进左侧车道
                resId = R.drawable.coloros_seldalin_baidu_map_wn_left_three_left_side_white;
                break;
            case 42:
                // 主路三车道左进中间车道
                resId = R.drawable.coloros_seldalin_baidu_map_wn_left_three_middle_white;
                break;
            case 43:
                // 主路三车道左进右侧车道
                resId = R.drawable.coloros_seldalin_baidu_map_wn_left_three_right_side_white;
                break;
            case 44:
                // 主路两车道左进左侧车道
                resId = R.drawable.coloros_seldalin_baidu_map_wn_left_two_left_side_white;
                break;
            case 45:
                // 主路两车道左进右侧车道
                resId = R.drawable.coloros_seldalin_baidu_map_wn_left_two_right_side_white;
                break;
            case 46:
                // 主路三车道右进左侧车道
                resId = R.drawable.coloros_seldalin_baidu_map_wn_right_three_left_side_white;
                break;
            case 47:
                // 主路三车道右进中间车道
                resId = R.drawable.coloros_seldalin_baidu_map_wn_right_three_middle_white;
                break;
            case 48:
                // 主路三车道右进右侧车道
                resId = R.drawable.coloros_seldalin_baidu_map_wn_right_three_right_side_white;
                break;
            case 49:
                // 主路两车道右进左侧车道
                resId = R.drawable.coloros_seldalin_baidu_map_wn_right_two_left_side_white;
                break;
            case 50:
                // 主路两车道右进右侧车道
                resId = R.drawable.coloros_seldalin_baidu_map_wn_right_two_right_side_white;
                break;
            case 51:
                // 主路三车道直行左侧车道
                resId = R.drawable.coloros_seldalin_baidu_map_wn_three_left_side_white;
                break;
            case 52:
                // 主路三车道直行中间车道
                resId = R.drawable.coloros_seldalin_baidu_map_wn_three_middle_white;
                break;
            case 53:
                // 主路三车道直行右侧车道
                resId = R.drawable.coloros_seldalin_baidu_map_wn_three_right_side_white;
                break;
            case 54:
                // 主路两车道直行左侧车道
                resId = R.drawable.coloros_seldalin_baidu_map_wn_two_left_side_white;
                break;
            case 55:
                // 主路两车道直行右侧车道
                resId = R.drawable.coloros_seldalin_baidu_map_wn_two_right_side_white;
                break;
            case 56:
                // 有船
                resId = R.drawable.coloros_seldalin_baidu_map_wn_ship_white;
                break;
            // 57 and 58 share the door icon, and 63 and 64 share the boundary icon.
            case 57:
            case 58:
                // 经过门
                resId = R.drawable.coloros_seldalin_baidu_map_wn_door_white;
                break;
            case 59:
                // 进入电梯
                resId = R.drawable.coloros_seldalin_baidu_map_wn_elevator_white;
                break;
            case 60:
                // 进入楼梯
                resId = R.drawable.coloros_seldalin_baidu_map_wn_stair_white;
                break;
            case 61:
                // 扶梯
                resId = R.drawable.coloros_seldalin_baidu_map_wn_escalator_white;
                break;
            case 62:
                // 安检
                resId = R.drawable.coloros_seldalin_baidu_map_wn_securitycheck_white;
                break;
            case 63:
            case 64:
                // 边界
                resId = R.drawable.coloros_seldalin_baidu_map_wn_indoor_bianjie_white;
                break;
            // 69 to 72 choose pass and exit variants of the overpass and underpass icons used by
            // 34 and 35; codes 65 to 68 are not listed and fall to default.
            case 69:
                resId = R.drawable.coloros_seldalin_baidu_map_wn_pass_overline_bridge_white;
                break;
            case 70:
                resId = R.drawable.coloros_seldalin_baidu_map_wn_out_overline_bridge_white;
                break;
            case 71:
                resId = R.drawable.coloros_seldalin_baidu_map_wn_pass_underground_passege_white;
                break;
            case 72:
                resId = R.drawable.coloros_seldalin_baidu_map_wn_out_underground_passege_white;
                break;

            // Type 1 gives 0, which is never a valid resource id, so it marks a known code with no
            // icon, distinct from the -1 of default.
            case 1:
                resId = 0;
                break;
            // Everything not listed, such as 0, negatives, 65 to 68 and anything above 72, returns
            // -1.
            default:
                resId = -1;
                break;
        }
        // The id is returned as is; 0 and -1 are the only values it can carry that are not
        // resources.
        return resId;
    }

    /**
     * Only an exact 2 is true; 3 maps to the same icon yet returns false here.
     */
    public static boolean isTypeTwo(int type) {
        return type == 2;
    }
}
