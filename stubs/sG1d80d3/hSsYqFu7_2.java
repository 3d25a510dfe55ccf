package sG1d80d3;

/**
 * Stand-in for the Facebook SDK's share result: a completed share (the code reads nothing from it).
 */
public class hSsYqFu7_2 {
}
