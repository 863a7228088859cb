package sign;

/**
 * The numbers in the comments are the ordinals, so reordering the constants changes them.
 */
public enum FaceAction {
    Idle,           // 0 空闲
    Still,          // 1 静默
    Nod,            // 2 点头
    Shake,          // 3 摇头
    Blink,          // 4 眨眼
    OpenMouth,      // 5 张嘴
    LookUp,         // 6 向上看
    LookDown,        // 7向下看
    LookLeft,       // 8 向左看
    LookRight,      // 9 向右看
    MoveNear,       // 10 近
    MoveFar,        // 11 远
    FaceGuide       // 12 人脸对齐
}
