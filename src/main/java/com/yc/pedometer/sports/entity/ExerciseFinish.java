package com.yc.pedometer.sports.entity;

/**
 * EventBus event: an exercise was saved.
 */
public class ExerciseFinish {
}
