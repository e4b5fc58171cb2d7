package ir.dalnetec.yekzan.model;

/**
 * One call price option. The server sends it with the same fields as a QuestionPrice (Id, Count,
 * Price, Currency, IsPopular), so it reads them through that class.
 */
public class CallPrice extends QuestionPrice {
}
