package res;

import com.coloros.tormeza.R;

/**
 * The navigation turn icons of the air view, by their resource ids.
 */
public final class Drawables {
    public static final int coloros_seldalin_baidu_map_cn_dest = R.drawable.coloros_seldalin_baidu_map_cn_dest;
    public static final int coloros_seldalin_baidu_map_cn_waypoint = R.drawable.coloros_seldalin_baidu_map_cn_waypoint;
    public static final int coloros_seldalin_baidu_map_wn_dest_white = R.drawable.coloros_seldalin_baidu_map_wn_dest_white;
    public static final int coloros_seldalin_baidu_map_wn_door_white = R.drawable.coloros_seldalin_baidu_map_wn_door_white;
    public static final int coloros_seldalin_baidu_map_wn_elevator_white = R.drawable.coloros_seldalin_baidu_map_wn_elevator_white;
    public static final int coloros_seldalin_baidu_map_wn_escalator_white = R.drawable.coloros_seldalin_baidu_map_wn_escalator_white;
    public static final int coloros_seldalin_baidu_map_wn_indoor_bianjie_white = R.drawable.coloros_seldalin_baidu_map_wn_indoor_bianjie_white;
    public static final int coloros_seldalin_baidu_map_wn_ladder_white = R.drawable.coloros_seldalin_baidu_map_wn_ladder_white;
    public static final int coloros_seldalin_baidu_map_wn_left_three_left_side_white = R.drawable.coloros_seldalin_baidu_map_wn_left_three_left_side_white;
    public static final int coloros_seldalin_baidu_map_wn_left_three_middle_white = R.drawable.coloros_seldalin_baidu_map_wn_left_three_middle_white;
    public static final int coloros_seldalin_baidu_map_wn_left_three_right_side_white = R.drawable.coloros_seldalin_baidu_map_wn_left_three_right_side_white;
    public static final int coloros_seldalin_baidu_map_wn_left_two_left_side_white = R.drawable.coloros_seldalin_baidu_map_wn_left_two_left_side_white;
    public static final int coloros_seldalin_baidu_map_wn_left_two_right_side_white = R.drawable.coloros_seldalin_baidu_map_wn_left_two_right_side_white;
    public static final int coloros_seldalin_baidu_map_wn_out_overline_bridge_white = R.drawable.coloros_seldalin_baidu_map_wn_out_overline_bridge_white;
    public static final int coloros_seldalin_baidu_map_wn_out_underground_passege_white = R.drawable.coloros_seldalin_baidu_map_wn_out_underground_passege_white;
    public static final int coloros_seldalin_baidu_map_wn_overline_bridge_white = R.drawable.coloros_seldalin_baidu_map_wn_overline_bridge_white;
    public static final int coloros_seldalin_baidu_map_wn_park_white = R.drawable.coloros_seldalin_baidu_map_wn_park_white;
    public static final int coloros_seldalin_baidu_map_wn_pass_overline_bridge_white = R.drawable.coloros_seldalin_baidu_map_wn_pass_overline_bridge_white;
    public static final int coloros_seldalin_baidu_map_wn_pass_underground_passege_white = R.drawable.coloros_seldalin_baidu_map_wn_pass_underground_passege_white;
    public static final int coloros_seldalin_baidu_map_wn_right_three_left_side_white = R.drawable.coloros_seldalin_baidu_map_wn_right_three_left_side_white;
    public static final int coloros_seldalin_baidu_map_wn_right_three_middle_white = R.drawable.coloros_seldalin_baidu_map_wn_right_three_middle_white;
    public static final int coloros_seldalin_baidu_map_wn_right_three_right_side_white = R.drawable.coloros_seldalin_baidu_map_wn_right_three_right_side_white;
    public static final int coloros_seldalin_baidu_map_wn_right_two_left_side_white = R.drawable.coloros_seldalin_baidu_map_wn_right_two_left_side_white;
    public static final int coloros_seldalin_baidu_map_wn_right_two_right_side_white = R.drawable.coloros_seldalin_baidu_map_wn_right_two_right_side_white;
    public static final int coloros_seldalin_baidu_map_wn_ring_white = R.drawable.coloros_seldalin_baidu_map_wn_ring_white;
    public static final int coloros_seldalin_baidu_map_wn_securitycheck_white = R.drawable.coloros_seldalin_baidu_map_wn_securitycheck_white;
    public static final int coloros_seldalin_baidu_map_wn_ship_white = R.drawable.coloros_seldalin_baidu_map_wn_ship_white;
    public static final int coloros_seldalin_baidu_map_wn_square_white = R.drawable.coloros_seldalin_baidu_map_wn_square_white;
    public static final int coloros_seldalin_baidu_map_wn_stair_white = R.drawable.coloros_seldalin_baidu_map_wn_stair_white;
    public static final int coloros_seldalin_baidu_map_wn_three_left_side_white = R.drawable.coloros_seldalin_baidu_map_wn_three_left_side_white;
    public static final int coloros_seldalin_baidu_map_wn_three_middle_white = R.drawable.coloros_seldalin_baidu_map_wn_three_middle_white;
    public static final int coloros_seldalin_baidu_map_wn_three_right_side_white = R.drawable.coloros_seldalin_baidu_map_wn_three_right_side_white;
    public static final int coloros_seldalin_baidu_map_wn_turn_front_white = R.drawable.coloros_seldalin_baidu_map_wn_turn_front_white;
    public static final int coloros_seldalin_baidu_map_wn_turn_goto_leftroad_front_white = R.drawable.coloros_seldalin_baidu_map_wn_turn_goto_leftroad_front_white;
    public static final int coloros_seldalin_baidu_map_wn_turn_goto_leftroad_uturn_white = R.drawable.coloros_seldalin_baidu_map_wn_turn_goto_leftroad_uturn_white;
    public static final int coloros_seldalin_baidu_map_wn_turn_goto_rightroad_front_white = R.drawable.coloros_seldalin_baidu_map_wn_turn_goto_rightroad_front_white;
    public static final int coloros_seldalin_baidu_map_wn_turn_goto_rightroad_uturn_white = R.drawable.coloros_seldalin_baidu_map_wn_turn_goto_rightroad_uturn_white;
    public static final int coloros_seldalin_baidu_map_wn_turn_left_back_white = R.drawable.coloros_seldalin_baidu_map_wn_turn_left_back_white;
    public static final int coloros_seldalin_baidu_map_wn_turn_left_diagonal_passroad_left_back_white = R.drawable.coloros_seldalin_baidu_map_wn_turn_left_diagonal_passroad_left_back_white;
    public static final int coloros_seldalin_baidu_map_wn_turn_left_diagonal_passroad_left_front_white = R.drawable.coloros_seldalin_baidu_map_wn_turn_left_diagonal_passroad_left_front_white;
    public static final int coloros_seldalin_baidu_map_wn_turn_left_diagonal_passroad_right_front_white = R.drawable.coloros_seldalin_baidu_map_wn_turn_left_diagonal_passroad_right_front_white;
    public static final int coloros_seldalin_baidu_map_wn_turn_left_front_straight_white = R.drawable.coloros_seldalin_baidu_map_wn_turn_left_front_straight_white;
    public static final int coloros_seldalin_baidu_map_wn_turn_left_front_white = R.drawable.coloros_seldalin_baidu_map_wn_turn_left_front_white;
    public static final int coloros_seldalin_baidu_map_wn_turn_left_passroad_front_white = R.drawable.coloros_seldalin_baidu_map_wn_turn_left_passroad_front_white;
    public static final int coloros_seldalin_baidu_map_wn_turn_left_passroad_uturn_white = R.drawable.coloros_seldalin_baidu_map_wn_turn_left_passroad_uturn_white;
    public static final int coloros_seldalin_baidu_map_wn_turn_left_white = R.drawable.coloros_seldalin_baidu_map_wn_turn_left_white;
    public static final int coloros_seldalin_baidu_map_wn_turn_passroad_left_white = R.drawable.coloros_seldalin_baidu_map_wn_turn_passroad_left_white;
    public static final int coloros_seldalin_baidu_map_wn_turn_passroad_right_white = R.drawable.coloros_seldalin_baidu_map_wn_turn_passroad_right_white;
    public static final int coloros_seldalin_baidu_map_wn_turn_right_back_white = R.drawable.coloros_seldalin_baidu_map_wn_turn_right_back_white;
    public static final int coloros_seldalin_baidu_map_wn_turn_right_diagonal_passroad_left_front_white = R.drawable.coloros_seldalin_baidu_map_wn_turn_right_diagonal_passroad_left_front_white;
    public static final int coloros_seldalin_baidu_map_wn_turn_right_diagonal_passroad_right_back_white = R.drawable.coloros_seldalin_baidu_map_wn_turn_right_diagonal_passroad_right_back_white;
    public static final int coloros_seldalin_baidu_map_wn_turn_right_diagonal_passroad_right_front_white = R.drawable.coloros_seldalin_baidu_map_wn_turn_right_diagonal_passroad_right_front_white;
    public static final int coloros_seldalin_baidu_map_wn_turn_right_front_straight_white = R.drawable.coloros_seldalin_baidu_map_wn_turn_right_front_straight_white;
    public static final int coloros_seldalin_baidu_map_wn_turn_right_passroad_front_white = R.drawable.coloros_seldalin_baidu_map_wn_turn_right_passroad_front_white;
    public static final int coloros_seldalin_baidu_map_wn_turn_right_passroad_uturn_white = R.drawable.coloros_seldalin_baidu_map_wn_turn_right_passroad_uturn_white;
    public static final int coloros_seldalin_baidu_map_wn_turn_right_white = R.drawable.coloros_seldalin_baidu_map_wn_turn_right_white;
    public static final int coloros_seldalin_baidu_map_wn_two_left_side_white = R.drawable.coloros_seldalin_baidu_map_wn_two_left_side_white;
    public static final int coloros_seldalin_baidu_map_wn_two_right_side_white = R.drawable.coloros_seldalin_baidu_map_wn_two_right_side_white;
    public static final int coloros_seldalin_baidu_map_wn_underground_passage_white = R.drawable.coloros_seldalin_baidu_map_wn_underground_passage_white;
    public static final int coloros_seldalin_baidu_map_wn_waypoint_white = R.drawable.coloros_seldalin_baidu_map_wn_waypoint_white;

    private Drawables() {
    }
}
